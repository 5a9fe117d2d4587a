package com.velvinia.wire.bean;

/**
 * One advert of the exit dialog carousel.
 */
public class Carousel {

    private String carousel_image;
    private String carousel_link;

    public String getCarousel_image() {
        return carousel_image;
    }

    public String getCarousel_link() {
        return carousel_link;
    }
}
