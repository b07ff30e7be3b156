package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the WeChat SDK's factory (the SDK is not served). The handle it makes does not reach a
 * WeChat app: each request that it is asked to send is kept in {@link #SENT}, where a try can see it,
 * and it is taken only once the handle's app id has been registered.
 */
public class WXAPIFactory {
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = appId != null && appId.equals(id);
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return registered;
            }
        };
    }
}
