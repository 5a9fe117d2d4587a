/*
 * Loads three JSON asset files: a permission list, a map from integer type to class name, and a
 * config map. Permissions and the type map are cached in fields and loaded only while empty,
 * through the ensure methods or getPermissions. The config is reread on every call. initComponent
 * looks up a type in the cached map and creates that class by reflection, so the module list must
 * be loaded first or every type returns null. Each loader prefers the SessionManager context over
 * the one passed in, and reports failures by logging, plus a toast when a session context exists.
 */
package com.velvinia.band.manager;

import android.content.Context;

import com.velvinia.band.model.PermissionInfo;
import com.velvinia.band.model.PlugnConfig;
import com.velvinia.band.model.SDKConfigData;
import com.velvinia.band.utils.JsonUtils;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.utils.ToastUtils2;
import com.pudding.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ComponentFactory {

    /**
     * Null until the permission file has been parsed; after that it holds one entry per list item,
     * in file order.
     */
    private String[] permissions;
    /**
     * Starts empty and is filled only by loadComponentInfo, keyed by module type.
     */
    private Map<Integer, String> pluginMap = new HashMap<>();

    private static ComponentFactory instance;

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {

        if (instance == null) {
            instance = new ComponentFactory();
        }

        return instance;
    }

    /**
     * 加载 assets/film_permission.info 中的权限列表
     */
    private void loadPermissionInfo(Context context) {

        // The parameter is replaced by the session context when one exists, so both the asset read
        // and the toasts below use it.
        if (SessionManager.getInstance().getCurrentContext() != null) {

            context = SessionManager.getInstance().getCurrentContext();
        }
        try {
            InputStream is = context.getAssets().open("film_permission.info");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            ArrayList<PermissionInfo> mParsList = (ArrayList<PermissionInfo>) JsonUtils.parseList(json, ArrayList.class,
                    PermissionInfo.class);

            // The array is sized from the parsed list. An empty list leaves a zero-length array,
            // so getPermissions or ensurePermissionsLoaded reads the file again on its next call.
            permissions = new String[mParsList.size()];

            for (int i = 0; i < mParsList.size(); i++) {

                permissions[i] = mParsList.get(i).getPermission();

            }

        } catch (JSONException e) {
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_permission_fail"), context);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: film_permission.info 文件内容格式不正确:   " + e.getMessage());

        } catch (IOException e) {
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_permission_nofound"), context);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: 找不到指定的文件film_permission.info:   " + e.getMessage());

        } catch (Exception e) {
            Logger.e("ComponentFactory.loadPermissionInfo: " + e.getMessage());
        }
    }

    /**
     * 加载 assets/film_module.info 中需要动态加载的模块类名
     */
    private void loadComponentInfo(Context context) {

        if (SessionManager.getInstance().getCurrentContext() != null) {

            context = SessionManager.getInstance().getCurrentContext();
        }
        try {

            InputStream is = context.getAssets().open("film_module.info");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            ArrayList<PlugnConfig> mParsList = (ArrayList<PlugnConfig>) JsonUtils.parseList(json, ArrayList.class, PlugnConfig.class);

            // Entries are put in list order, so when two entries share a type the later one wins.
            // For types 1, 2, 1, the map ends with two keys, and key 1 holds the third entry's
            // class name. An empty list leaves the map empty, so ensureModulesLoaded reads the
            // file again next time.
            if (!mParsList.isEmpty()) {

                for (int i = 0; i < mParsList.size(); i++) {

                    PlugnConfig config = mParsList.get(i);

                    pluginMap.put(config.getType(), config.getPlugnName());
                }
            }

        } catch (JSONException e) {
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_module_fail"), context);
            }
            Logger.e("ComponentFactory.loadComponentInfo: film_module.info 文件内容格式不正确:   " + e.getMessage());

        } catch (IOException e) {
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_module_nofound"), context);
            }
            Logger.e("ComponentFactory.loadComponentInfo: 找不到指定的文件film_module.info:   " + e.getMessage());

        } catch (Exception e) {
            Logger.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
        }
    }

    /**
     * 加载 assets/film_config.info 一些配置信息
     */
    public SDKConfigData getSDKConfigData(Context context) {

        // 读取 assets 时优先使用当前会话的 Context，提示仍使用传入的 Context
        Context assetContext = context;
        if (SessionManager.getInstance().getCurrentContext() != null) {

            assetContext = SessionManager.getInstance().getCurrentContext();
        }
        Map<String, Object> mParsMap = new HashMap<>();
        // config is created before the read, so every failure path still returns this object, only
        // without configs set.
        SDKConfigData config = new SDKConfigData();
        try {
            InputStream is = assetContext.getAssets().open("film_config.info");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            mParsMap = JsonUtils.parseMap(json, HashMap.class);

            config.setConfigs(mParsMap);

        } catch (JSONException e) {
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_config_fail"), context);
            }
            Logger.e("ComponentFactory.getSDKConfigData: film_config.info 文件内容格式不正确:   " + e.getMessage());

        } catch (IOException e) {

            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_config_nofound"), context);
            }

            Logger.e("ComponentFactory.getSDKConfigData: 找不到指定的文件film_config.info:   " + e.getMessage());

        } catch (NullPointerException e) {
            // A null assetContext makes getAssets throw here. This path logs only and shows no
            // toast.
            Logger.e("ComponentFactory.getSDKConfigData: 遍历 assets/film_config.info 时，Context 对象 null:   " + e.getMessage());

        } catch (Exception e) {

            // Any other exception is treated as a format error: a toast when a session context
            // exists, then a log line.
            if (SessionManager.getInstance().getCurrentContext() != null) {
                ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_config_format_err"), context);
            }
            Logger.e("assets/film_config.info 内容格式错误:   " + e.getMessage());

        }

        return config;
    }

    /**
     * 确保模块列表已加载
     */
    public void ensureModulesLoaded(Context context) {

        // Loading runs only while the map is empty, so calls after a successful load do nothing. A
        // file that parsed to no entries is reread on each call.
        if (pluginMap == null || pluginMap.size() == 0) {

            loadComponentInfo(context);
        }
    }

    /**
     * 确保权限已加载
     */
    public void ensurePermissionsLoaded(Context context) {

        if (permissions == null || permissions.length == 0) {

            loadPermissionInfo(context);
        }
    }

    /**
     * 判断是否存在指定 type 的模块
     */
    private boolean hasComponent(int type) {

        return pluginMap.containsKey(type);
    }

    /**
     * 获取 film_module.info 解析后的类名称
     */
    private String getComponentName(int type) {
        return pluginMap.get(type);
    }

    /**
     * 获取 film_permission.info 解析后的权限名称
     */
    public String[] getPermissions(Context context) {

        // Runs the same lazy load as ensurePermissionsLoaded, then returns the field itself. It
        // can still be null if loading failed before the array was created.
        if (permissions == null || permissions.length == 0) {
            loadPermissionInfo(context);
        }
        return permissions;
    }

    /**
     * 根据指定的 type 获取需要初始化的模块实例
     */
    public Object initComponent(int type) {

        if (!hasComponent(type)) {
            return null;
        }
        Class mclass;
        String mName = getComponentName(type);

        try {
            // forName uses the stored class name as it is, so a missing or misspelled class only
            // logs and returns null.
            mclass = Class.forName(mName);
        } catch (ClassNotFoundException e) {
            Logger.e("ComponentFactory.initComponent: 找不到指定的[" + mName + "]" + e.getMessage());
            return null;
        }

        try {
            // newInstance calls the no-argument constructor. An abstract class, an interface or an
            // inaccessible constructor lands in the catches below and ends in null. Exceptions
            // thrown by the constructor itself are not caught here and reach the caller.
            return mclass.newInstance();
        } catch (InstantiationException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
        }

        return null;
    }
}
