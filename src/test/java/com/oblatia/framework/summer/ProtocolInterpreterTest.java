package com.oblatia.framework.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolInterpreterTest {

    @ProtocolShadow("TestStub")
    public interface ITestStub {
        String greet(String name, int times);

        void onEvent(String event);
    }

    @ProtocolShadow("MissingStub")
    public interface IMissingStub {
        boolean isLogin();

        String getUserName();
    }

    @Protocol("TestStub")
    public static class TestStubImp {
        static String lastEvent;

        public String greet(String name, int times) {
            return name + times;
        }

        public void onEvent(String event) {
            lastEvent = event;
        }
    }

    @Test
    public void callsReachTheRegisteredImplementationAndMissingOnesAnswerDefaults() {
        ProtocolInterpreter interpreter = ProtocolInterpreter.getDefault();
        interpreter.register(TestStubImp.class);

        assertEquals("a2", interpreter.create(ITestStub.class).greet("a", 2));
        interpreter.post("joined");
        assertEquals("joined", TestStubImp.lastEvent);

        assertFalse(interpreter.create(IMissingStub.class).isLogin());
        assertNull(interpreter.create(IMissingStub.class).getUserName());
    }
}
