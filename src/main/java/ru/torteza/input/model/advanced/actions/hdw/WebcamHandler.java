/*
 * Webcam device contract: open, close, take a photo as an image, start and stop video.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.awt.image.BufferedImage;

public interface WebcamHandler {
    BufferedImage takePhoto();
    boolean startVideo();
    void stopVideo();
    boolean open();
    void close();
}
