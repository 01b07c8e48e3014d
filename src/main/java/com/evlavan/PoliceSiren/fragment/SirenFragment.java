/*
 * Drives the siren from one button. Starting posts a main-looper task that swaps the panel between
 * red and blue every 500 ms and plays a generated one-second pitch sweep looped without end.
 * Stopping, by a second click or by onPause, removes the task, blacks the panel and releases the
 * track. audioTrack being non-null is the only record that the siren runs, so stopSiren must set
 * it back to null.
 */
package com.evlavan.PoliceSiren.fragment;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Drawer position 0: Start makes the panel alternate red and blue and plays a siren in a loop;
 * Stop, and leaving the screen, stop both.
 */
public class SirenFragment extends Fragment implements View.OnClickListener {
    /**
     * Samples per second; the generated buffer holds exactly one second, 22050 16-bit mono frames
     * in 44100 bytes.
     */
    static final int SAMPLE_RATE = 22050;

    Button startButton;
    View lightPanel;
    AudioTrack audioTrack;
    /**
     * Not reset by stopSiren, so a restart begins with the color opposite to the last one shown.
     */
    boolean redLight;
    final Handler handler = new Handler(Looper.getMainLooper());

    // 0.5초마다 빨강과 파랑을 번갈아 켠다
    private final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            redLight = !redLight;
            lightPanel.setBackgroundColor(redLight ? Color.RED : Color.BLUE);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("SirenFragment", "PoliceSiren", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_siren, container, false);
        startButton = (Button) view.findViewById(R.id.start_button);
        lightPanel = view.findViewById(R.id.light_panel);
        startButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(0);
        ((PoliceSiren) getActivity()).checkNavigationItem(0);
    }

    @Override
    public void onPause() {
        AppLog.log("SirenFragment", "PoliceSiren", "onPause()");
        stopSiren();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (audioTrack == null) {
            startSiren();
        } else {
            stopSiren();
        }
    }

    void startSiren() {
        AppLog.log("SirenFragment", "PoliceSiren", "startSiren()");
        startButton.setText(R.string.stop);
        handler.post(blinkTask);
        audioTrack = createSirenSound();
        audioTrack.play();
    }

    /**
     * When onPause calls this without a running siren, it only resets the button and panel.
     */
    void stopSiren() {
        startButton.setText(R.string.start);
        handler.removeCallbacks(blinkTask);
        lightPanel.setBackgroundColor(Color.BLACK);
        if (audioTrack != null) {
            AppLog.log("SirenFragment", "PoliceSiren", "stopSiren()");
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /*
     * 앱에 소리 파일이 없으므로 사이렌 소리를 직접 만든다: 1초 동안 650Hz 에서 1500Hz 로 올라갔다가
     * 다시 내려오는 음을 만들고, 그 1초를 계속 반복해서 재생한다.
     */
    private AudioTrack createSirenSound() {
        byte[] samples = new byte[SAMPLE_RATE * 2];   // 16비트 PCM, little endian
        double phase = 0;
        for (int i = 0; i < SAMPLE_RATE; i++) {
            double rise = 2.0 * i / SAMPLE_RATE;
            // rise runs from 0 to 2 over the second, so the pitch climbs and then falls: i=0 gives
            // 650 Hz, i=11025 gives rise 1 and 1500 Hz, and i=16538 gives rise about 1.5 and about
            // 1075 Hz.
            double frequency = 650 + 850 * (rise < 1 ? rise : 2 - rise);
            // Accumulating the phase step by step, instead of using frequency times time, keeps
            // the wave continuous while the frequency changes.
            phase += 2 * Math.PI * frequency / SAMPLE_RATE;
            short sample = (short) (Math.sin(phase) * 12000);
            samples[2 * i] = (byte) sample;
            samples[2 * i + 1] = (byte) (sample >> 8);
        }
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
        // The loop end is in frames, so 22050 covers the whole buffer, and -1 repeats it until
        // stop.
        track.setLoopPoints(0, SAMPLE_RATE, -1);
        return track;
    }
}
