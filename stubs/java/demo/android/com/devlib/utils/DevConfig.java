// Stand-in for demo.android.com.devlib.utils.DevConfig (the app maker's own devlib, not served).
package demo.android.com.devlib.utils;

public class DevConfig {
    /** 全局灰度（哀悼）模式，由启动配置 isGray 打开 */
    public static boolean isFilter;
}
