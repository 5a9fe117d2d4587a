/*
 * Relays exit and several string lookups to the IOther fetched by bindService. Before binding, or
 * if the factory gives null, exit does nothing and every getter returns null, so callers must
 * handle null strings.
 */
package com.velvinia.band.components;

import android.content.Context;

import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.face.IOther;
import com.velvinia.band.manager.ComponentFactory;

/** Forwards calls to the bound IOther implementation, if any. */
public class OtherComponent {
     private static OtherComponent instance;

     private IOther other;

     /**
      * Lazily created on the first call and reused afterwards.
      */
     public static OtherComponent getInstance(){
         if (instance == null) instance = new OtherComponent();
         return instance;
     }

     public void exit(Context context, final FilmExitCallBack callBack){
         if (other == null) return;

         // The caller's callback goes straight through, so it is not called at all while unbound.
         other.exit(context, callBack);
     }

     public String getGameId(){
         if (other == null) return null;

         return other.getGameId();
     }

     public String getSdkVersion(){
         if (other == null) return null;

         return other.getSDKVersion();
     }

     public String getUserName(){
         if (other == null) return null;

         return other.getUserName();
     }

     public String getToken(){
         if (other == null) return null;

         return other.getToken();
     }

     public void bindService(){
         other = (IOther) ComponentFactory.getInstance().initComponent(6);
     }

     public String getFixSdkVersion(){
         if (other == null) return null;

         return other.getFixSDKVersion();
     }
}
