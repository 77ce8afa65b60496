/*
 * Builds a list of distinct random integers in the range [low, high) on a background thread and
 * passes it to a callback on the UI thread. The constructor starts the task itself, so creating
 * the object is enough to run it. doInBackground fills the shared list one value at a time, and
 * onPostExecute hands that same list to the listener if one was given.
 */
package net.obdanor.template.utilities;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Randomiser extends AsyncTask<Void, Void, Void> {

    private int minValue, maxValue, listSize;
    private List<Integer> randomisedList;
    private OnRandomiseListener onRandomiseListener;

    public Randomiser(int low, int high, int listSize, OnRandomiseListener onRandomiseListener) {
        minValue = low;
        maxValue = high;
        this.listSize = listSize;
        randomisedList = new ArrayList<>();
        this.onRandomiseListener = onRandomiseListener;
        execute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onRandomiseListener != null) {
            onRandomiseListener.onRandomised(randomisedList);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for(int index = 0; index < listSize; index++) {
            randomisedList.add(getRandomNumber(randomisedList));
        }
        return null;
    }

    private Integer getRandomNumber(List<Integer> currentList) {
        int value;
        // Picks a starting value in [minValue, maxValue); for example, low 5 and high 10 give a
        // value from 5 to 9.
        value = new Random().nextInt(maxValue - minValue) + minValue;

        boolean increaseValue = Randomiser.getRandomBoolean();
        // On a collision, walks one step at a time in a randomly chosen direction and turns around
        // at either end of the range until it reaches an unused value. For example, with range
        // 5..9 and 9 taken, walking upward gives 10, which is pulled back to 9, and the walk then
        // turns downward to 8.
        while(currentList.contains(value)) {
            //Randomly add a 1 or subtract a 1 to not get stuck in a loop
            if(increaseValue)
                value++;
            else
                value--;

            if(value < minValue) {
                increaseValue = true;
                value++;
            } else if(value >= maxValue) {
                increaseValue = false;
                value--;
            }
        }

        return value;
    }

    private static boolean getRandomBoolean() {
        return Math.random() < 0.5;
    }


    //Callback
    public interface OnRandomiseListener {
        void onRandomised(List<Integer> listenerList);
    }

}
