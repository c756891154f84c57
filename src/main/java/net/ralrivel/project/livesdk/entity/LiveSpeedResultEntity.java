/*
 * Pairs a playback speed value with its display name and a selection flag, for building a list of
 * speed choices; the constructor sets the value and the name, while selected stays false until
 * setSelected is called.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveSpeedResultEntity extends LiveBusinessDataEntity {

    public float speed;
    public String speedName;
    public boolean selected;

    public LiveSpeedResultEntity(float speed, String speedName) {
        this.speed = speed;
        this.speedName = speedName;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getSpeedName() {
        return speedName;
    }

    public void setSpeedName(String speedName) {
        this.speedName = speedName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
