/*
 * Passes a role type and a FilmRoleInfo to the IGetInfo that bindGetInfo fetches from
 * ComponentFactory. Submissions made before binding, or when the factory yields null, are dropped
 * without notice.
 */
package com.velvinia.band.components;

import android.content.Context;

import com.velvinia.band.face.IGetInfo;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.model.params.FilmRoleInfo;

/** Forwards role info to the bound IGetInfo implementation, if any. */
public class RoleInfoComponent {
    private static RoleInfoComponent instance;

    private IGetInfo infoImpl;

    public static RoleInfoComponent getInstance(){
        if (instance == null)
            instance = new RoleInfoComponent();
        return instance;
    }

    public void bindGetInfo(){
        infoImpl = (IGetInfo) ComponentFactory.getInstance().initComponent(4);
    }

    public void submitRoleInfo(Context context, String type, FilmRoleInfo roleInfo){
        if (infoImpl == null) return;

        // Arguments go through unchanged, with no checking of type or roleInfo here.
        infoImpl.setUserGameRole(context, type, roleInfo);
    }
}
