/*
 * Holds one shared registry from manager interface to implementation, with every access
 * synchronized on the cache map. registerManager creates the named class by reflection and caches
 * a dynamic proxy that wraps it. getManager returns the cached object; on a miss it creates
 * interfaceName + "Test" and caches that. An interface that already has an entry ignores later
 * registerManager calls until unregisterManager removes it. So registration must happen before the
 * first getManager, or the Test fallback sticks.
 */
package com.valdarix.common.managers;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Keep
@SuppressWarnings("unused")
public class DBTClient {
    private static final Map<Class<?>, Object> managerCache;

    static {
        managerCache = new HashMap<>();
    }

    /**
     * 获取manager对象。
     *
     * @param clazz manager接口类型
     *              如果没有注册，则默认为测试类，类路径为clazz类名+Test
     * @return 已注册的实现，没有注册则为测试类实例
     */
    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            Object obj = managerCache.get(clazz);
            if (obj == null) {
                // For example, DBTPayManager resolves to
                // com.valdarix.common.managers.DBTPayManagerTest.
                String name = clazz.getName() + "Test";
                obj = newInstance(name);
                if (obj == null) {
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }

                managerCache.put(clazz, obj);
            }
            // The Test fallback is cached unwrapped, while registered implementations are cached
            // as proxies.
            return (T) obj;
        }
    }

    /**
     * 注册包装类
     *
     * @param clazz      manager接口类型
     * @param embedClass 实现类名
     */
    public static <T> void registerManager(Class<T> clazz, String embedClass) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        synchronized (managerCache) {
            Object obj = managerCache.get(clazz);
            if (obj == null) {
                obj = newInstance(embedClass);
                if (obj != null) {
                    ProxyInvocationHandler invocationHandler = new ProxyInvocationHandler(obj);
                    // The proxy implements only clazz, and calls reach the created instance
                    // through ProxyInvocationHandler.
                    Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, invocationHandler);
                    managerCache.put(clazz, proxy);
                } else {
                    UserApp.LogD("没有配置：" + embedClass);
                }
            }
        }
    }

    /**
     * 反注册包装类
     *
     * @param clazz manager接口类型
     */
    public static <T> void unregisterManager(Class<T> clazz) {
        synchronized (managerCache) {
            managerCache.remove(clazz);
        }
    }

    private static Object newInstance(String className) {
        try {
            // Needs a public no-argument constructor. Any failure, such as a missing class or a
            // constructor that throws, is logged and gives null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            UserApp.LogD("该类不存在：" + className);
            return null;
        }
    }

}
