// Stand-in for heweather.com.weathernetsdk.view.HeWeatherConfig (HeWeather plugin SDK, not served; its weather
// service cannot be reached here). Keeps the location the app configures; the key has no use without the service.
package heweather.com.weathernetsdk.view;

public class HeWeatherConfig {
    static String sLocation;

    public static void init(String key, String location) {
        sLocation = location;
    }
}
