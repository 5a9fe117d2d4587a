package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of gifts; total is the number of gifts on the server.
 */
public class GameGiftList {

    private ArrayList<GameGift> data;
    private int total;

    public ArrayList<GameGift> getData() {
        return data;
    }

    public void setData(ArrayList<GameGift> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
