package com.oblatia.app.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.database.annotation.Id;
import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.UtilSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoFactoryTest {

    public static class Note {
        @Id
        public int id;
        public String text;
    }

    @Test
    public void opensAppCommonDbThroughTheAppsContext() {
        final Application app = RuntimeEnvironment.getApplication();
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getContext".equals(method.getName()) ? app : null;
                    }
                });
        BeanFactory.setCreateStrategy(new BeanFactory.BeanCreateStrategy() {
            {
                getBeanMap().put(UtilSaver.class, saver);
            }

            @Override
            public Map<Class<?>, String> getBeanClassMap() {
                return null;
            }
        });

        Note note = new Note();
        note.id = 7;
        note.text = "kept";
        DaoFactory.getInstance().getBaseDAO().insert(note);

        List<Note> read = DaoFactory.getInstance().getBaseDAO().queryAll(Note.class);
        assertEquals(1, read.size());
        assertEquals("kept", read.get(0).text);
        assertTrue(app.getDatabasePath("app_common.db").exists());
    }
}
