/*
 * Starts one-shot or waveform vibrations through the system Vibrator and can cancel them. Each
 * start call fetches the service again and keeps it in a static field, which stop() uses. stop()
 * does nothing until a vibration has been started.
 */
package com.lanrolix.carble.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;

public class VibrateUtils {

    private static Vibrator vibrator;

    /**
     * 单次震动
     *
     * @param context
     * @param millisecond
     */
    public static void vSimple(@NonNull Context context, int millisecond) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Amplitude 1 is the weakest nonzero level on the 1 to 255 scale that VibrationEffect
        // accepts.
        vibrator.vibrate(VibrationEffect.createOneShot(millisecond, 1));
    }

    /**
     * 重复震动
     *
     * @param context
     * @param pattern {  500, 1000，0，1500}  <br>{ 等待时间，震动时间，等待时间，震动时间}
     * @param repeate 重复起始索引，-1 表示不重复
     */
    public static void vComplicated(@NonNull Context context, long[] pattern, int repeate) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeate));
    }


    /**
     * 停止震动
     */
    public static void stop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
