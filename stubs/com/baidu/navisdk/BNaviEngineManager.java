// Stand-in for the Baidu navigation engine (a device-side engine that can't be had here): its init listener.
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
