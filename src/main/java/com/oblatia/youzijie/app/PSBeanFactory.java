/*
 * Registers a BeanFactory creation strategy whose map binds UtilSaver and LocalSocialService to
 * proxy implementations. It binds the common and user jump-listener interfaces to listeners built
 * by PsCommonJumpListener and PsUserJumpListener.
 */
package com.oblatia.youzijie.app;

import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.LocalSocialService;
import com.velmefen.supportlib.UtilSaver;
import com.oblatia.youzijie.common.app.IPsCommonJumpListener;
import com.oblatia.youzijie.proxy.SocialServiceProxy;
import com.oblatia.youzijie.proxy.UtilSaverProxy;
import com.oblatia.youzijie.user.app.IPsUserJumpListener;

import java.util.Map;

public class PSBeanFactory  {
    /**
     * 注册bean生成策略
     */
    public static void registerBeanStrategy(){
        BeanFactory.setCreateStrategy(new Proxy());

    }

    private static class Proxy extends BeanFactory.BeanCreateStrategy{

        @Override
        public Map<Class<?>, String> getBeanClassMap() {
            return null;
        }

        public Proxy() {
            // The map is filled when registerBeanStrategy constructs the strategy, so each key
            // holds the instance created here.
            getBeanMap().put(UtilSaver.class,new UtilSaverProxy());
            getBeanMap().put(LocalSocialService.class,new SocialServiceProxy());
            getBeanMap().put(IPsCommonJumpListener.class, PsCommonJumpListener.getInstance().getJumpListener());
            getBeanMap().put(IPsUserJumpListener.class, PsUserJumpListener.getInstance().getJumpListener());
        }
    }
}
