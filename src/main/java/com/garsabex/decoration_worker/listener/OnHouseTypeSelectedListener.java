package com.garsabex.decoration_worker.listener;

public interface OnHouseTypeSelectedListener {
    /**
     * Receives the chosen room, hall and toilet, each as an id followed by its name.
     */
    void selected(String roomId, String roomName, String hallId, String hallName, String toiletId, String toiletName);
}
