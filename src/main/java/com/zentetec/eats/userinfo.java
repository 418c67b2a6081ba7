/*
 * Holds a user's name, location, speed and timestamp as public strings. All of them start empty
 * except speed, which starts as "0".
 */
package com.zentetec.eats;

public class userinfo {
    public String name, location, speed, timestamp;
    public userinfo(){
        name = "";
        location = "";
        speed = "0";
        timestamp = "";
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
