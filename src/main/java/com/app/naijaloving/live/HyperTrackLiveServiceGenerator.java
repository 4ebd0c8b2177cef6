package com.app.naijaloving.live;

import android.content.Context;

import com.app.naijaloving.webservices.Api;
import com.app.naijaloving.webservices.ApiFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Hands out the site's calls from the one client of {@link ApiFactory}. */
public class HyperTrackLiveServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, Context context) {
        final Api api = ApiFactory.getClient().create(Api.class);
        if (serviceClass.isInstance(api)) {
            return serviceClass.cast(api);
        }
        // Retrofit does not take interfaces that extend others, so a sub-interface of Api
        // (HyperTrackLiveService) is answered by the Api calls themselves.
        Object service = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(api, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        return serviceClass.cast(service);
    }
}
