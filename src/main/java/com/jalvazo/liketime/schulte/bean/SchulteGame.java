package com.jalvazo.liketime.schulte.bean;

import android.os.SystemClock;

import com.jalvazo.liketime.schulte.listener.SchulteListener;

import java.util.Random;

/**
 * One Schulte game: the numbers 1 to row*column shuffled over a grid, to be tapped in order. A
 * wrong tap counts as a step but doesn't advance. The game is timed from start to the last number.
 */
public class SchulteGame {

    /** How the game is shown and started. */
    public static class Config {
        private float borderSize = 0.15f;
        private long countDownTime = 3000;

        /** The gap between cells, as a share of a cell's size. */
        public float getBorderSize() {
            return borderSize;
        }

        public void setBorderSize(float borderSize) {
            this.borderSize = borderSize;
        }

        /** Milliseconds counted down before the start; 0 starts at once. */
        public long getCountDownTime() {
            return countDownTime;
        }

        public void setCountDownTime(long countDownTime) {
            this.countDownTime = countDownTime;
        }
    }

    private final Config config = new Config();
    private final Random random = new Random();
    private int row = 5;
    private int column = 5;
    private SchulteListener listener;
    private int[] numbers = new int[0];
    private int current;
    private int steps;
    private long startTime;
    private boolean playing;

    public Config getConfig() {
        return config;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public SchulteListener getListener() {
        return listener;
    }

    public void setListener(SchulteListener listener) {
        this.listener = listener;
    }

    /** The number in each cell, row by row. */
    public int[] getNumbers() {
        return numbers;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Shuffles a new grid; nothing can be tapped until begin. */
    public void reset() {
        int total = row * column;
        numbers = new int[total];
        for (int i = 0; i < total; i++) numbers[i] = i + 1;
        for (int i = total - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = numbers[i];
            numbers[i] = numbers[j];
            numbers[j] = t;
        }
        current = 1;
        steps = 0;
        playing = false;
    }

    /** Starts the clock. */
    public void begin() {
        startTime = SystemClock.elapsedRealtime();
        playing = true;
        if (listener != null) listener.onStart();
    }

    /** A tap on the cell at index (row by row). */
    public void tap(int index) {
        if (!playing || index < 0 || index >= numbers.length) return;
        steps++;
        int num = numbers[index];
        if (num != current) {
            if (listener != null) listener.onTapError(num, current);
            return;
        }
        current++;
        if (listener != null) listener.onProgress(current - 1, numbers.length);
        if (current > numbers.length) {
            playing = false;
            if (listener != null) {
                listener.onFinish((int) (SystemClock.elapsedRealtime() - startTime), steps);
            }
        }
    }
}
