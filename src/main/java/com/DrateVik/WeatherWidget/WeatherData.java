/*
 * Holds one weather reading as display-ready strings, filled either from fixed fallbacks or from a
 * JSON object with a top-level name, a weather array whose first entry gives main and description,
 * and a main object with temp, humidity and pressure. Setters reshape text on the way in, so
 * getters return it unchanged.
 */
package com.DrateVik.WeatherWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData {
    private String name = null;
    private String main = null;
    private String description = null;
    private String temperature = null;
    private String humidity = null;
    private String pressure = null;

    protected void setDefaults(){
        this.setMain("Atmosphere");
        // Goes through the Kelvin conversion: 272.15 - 273.15 = -1.0, stored as "-1".
        this.setTemperature("272.15");
        this.setName("Error");
        this.setDescription("no connection");
        this.setPressure("0");
        this.setHumidity("0");
    }

    protected void populateFromJson(JSONObject jsonObject) throws JSONException{
        this.setName(jsonObject.getString("name"));
        // A missing key throws JSONException midway, leaving the fields set before it already
        // changed.
        this.setMain(jsonObject.getJSONArray("weather").getJSONObject(0).getString("main"));
        this.setDescription(jsonObject.getJSONArray("weather").getJSONObject(0).getString("description"));
        this.setTemperature(jsonObject.getJSONObject("main").getString("temp"));
        this.setHumidity(jsonObject.getJSONObject("main").getString("humidity"));
        this.setPressure(jsonObject.getJSONObject("main").getString("pressure"));
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getMain() {
        return main;
    }

    /**
     * An empty or null description throws instead of being stored.
     */
    public void setDescription(String description) {
        //Uppercase first letter of description
        this.description = description.substring(0,1).toUpperCase() + description.substring(1);
    }

    public String getDescription() {
        return description;
    }

    /**
     * The int cast truncates toward zero: 293.65 gives 20.5, stored as "20"; 270.0 gives -3.15,
     * stored as "-3".
     */
    public void setTemperature(String temperature) {
        // Kelvin to degrees Celsius
        int temp = (int)(Double.parseDouble(temperature)-273.15);
        this.temperature = Integer.toString(temp);
    }

    public String getTemperature() {
        return temperature;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPressure() {
        return pressure;
    }
}
