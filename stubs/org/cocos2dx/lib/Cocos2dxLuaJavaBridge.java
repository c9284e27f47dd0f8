// Stand-in for the cocos2d-x engine's Lua bridge (the engine is not rebuilt here): there is no Lua,
// so each call is logged with its arguments under the tag "Cocos2dxLuaJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "releaseLuaFunction " + luaFunctionId);
    }
}
