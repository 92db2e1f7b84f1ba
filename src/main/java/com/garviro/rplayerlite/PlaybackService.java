/*
 * Plays the entries of the shared playlist main.playing.mLista one at a time as a foreground
 * service, moving to the next entry whenever one fails to open or prepare, and reports progress to
 * the UI through broadcasts. onStartCommand resets the attempt count, shows the notification,
 * starts playback and schedules leerTitulo on a Timer thread. leerTitulo reads the current song
 * title over its own HTTP connection and hands it to the main thread through handler. The flag
 * preparado, shared with the receiver and onError, separates a stream that never started from one
 * that dropped later. main.playing is saved on create, on prepare, on each new title and on
 * destroy.
 */
package com.garviro.rplayerlite;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/* Plays main.playing.mLista and tells Stations how it goes (UPDATE, CHANGE, CLOSE) */
public class PlaybackService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	/**
	 * Released and replaced by each play() call, so only one player exists at a time.
	 */
	MediaPlayer mp;
	Timer timer;
	String url;
	/**
	 * True only between onPrepared and the next play(); the receiver ignores commands while it is
	 * false, and onError uses it to choose between trying the next entry and stopping.
	 */
	boolean preparado;
	/**
	 * Failed entries since the last onStartCommand; next() compares it with the playlist size, so
	 * each entry is tried at most once per start.
	 */
	int intentos;
	/**
	 * Created with the service on the main thread, so runnables posted from the Timer thread in
	 * leerTitulo run there.
	 */
	final Handler handler = new Handler();

	/* Commands from Settings while recording a voice command */
	final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Before onPrepared the player cannot be paused or started, so commands are dropped.
			if (!preparado) return;
			if ("PAUSE".equals(intent.getStringExtra("command")))
				mp.pause();
			else if ("REANUDAR".equals(intent.getStringExtra("command")))
				mp.start();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(commandReceiver, new IntentFilter("com.garviro.rplayer.COMMAND"));
		main.playing.runningService = true;
		main.playing.save();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start gives every playlist entry a fresh try.
		intentos = 0;
		notificar();
		play();
		// A repeated start replaces the old title poller instead of adding a second one.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// The first read runs at once, then every getUpdateProgramFrequency() minutes; for
		// example, 5 gives a period of 300000 ms.
		timer.schedule(new TimerTask() {
			public void run() {
				leerTitulo();
			}
		}, 0, main.pl.getUpdateProgramFrequency() * 60000L);
		// If the system kills the service, it is not recreated; the UI has to start it again.
		return START_NOT_STICKY;
	}

	/* Opens entry itemPlaying of the playlist */
	void play() {
		if (mp != null)
			mp.release();
		preparado = false;
		update("buffering", "BUFFERING");
		mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(this);
		mp.setOnErrorListener(this);
		mp.setOnCompletionListener(this);
		try {
			// Kept in the field for leerTitulo, which opens its own connection to the same stream.
			url = main.playing.mLista.get(main.playing.itemPlaying).getUrl();
			main.playing.setUrl(url);
			mp.setDataSource(url);
			// Returns at once; onPrepared or onError carries the flow on.
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure before preparing starts is handled like a failed prepare.
			next();
		}
	}

	/* This entry failed: try the next one, or give up */
	void next() {
		// With three entries and a start at index 1, failures move to 2 and then 0; the third
		// failure makes intentos 3, which ends the service as OFFLINE.
		if (++intentos < main.playing.mLista.size()) {
			// Wraps from the last entry back to 0.
			main.playing.itemPlaying = (main.playing.itemPlaying + 1) % main.playing.mLista.size();
			play();
		} else {
			update("error", "OFFLINE");
			stopSelf();
		}
	}

	public void onPrepared(MediaPlayer player) {
		preparado = true;
		player.start();
		// Saved here, once the entry has actually started playing.
		main.playing.save();
		update("buffering", "BUFFERED");
		update("player_icon", "PLAY");
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		// An unsupported format ends the service outright instead of trying the other entries.
		if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
			update("error", "CODEC");
			stopSelf();
		} else if (preparado) {
			update("error", "CONNECTING");
			stopSelf();
		} else {
			next();
		}
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	/* A live stream only ends when its connection does */
	public void onCompletion(MediaPlayer player) {
		// Extra 0 is not MEDIA_ERROR_UNSUPPORTED, so this ends as CONNECTING if playback had
		// started, or moves to the next entry if it had not.
		onError(player, 0, 0);
	}

	/* Reads the song title from the stream's ICY metadata */
	void leerTitulo() {
		HttpURLConnection con = null;
		try {
			// A second connection to the stream, apart from the player's, that asks for
			// interleaved metadata.
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestProperty("Icy-MetaData", "1");
			con.setConnectTimeout(main.pl.timeout);
			con.setReadTimeout(main.pl.timeout);
			DataInputStream dis = new DataInputStream(con.getInputStream());
			// The icy-metaint header gives the number of audio bytes before the first metadata
			// block; they are read and discarded.
			dis.readFully(new byte[Integer.parseInt(con.getHeaderField("icy-metaint"))]);
			// The next byte is the metadata length in 16-byte units; 3 means 48 bytes.
			byte[] meta = new byte[dis.read() * 16];
			dis.readFully(meta);
			con.disconnect();
			String s = new String(meta, "UTF-8");
			// 13 is the length of StreamTitle=' so i points at the first character of the title.
			int i = s.indexOf("StreamTitle='") + 13;
			final String titulo = s.substring(i, s.indexOf("';", i));
			handler.post(new Runnable() {
				public void run() {
					// Skipped if the service was destroyed meanwhile or the title is unchanged, so
					// nothing is saved or broadcast twice.
					if (!main.playing.runningService || titulo.equals(main.playing.getProgram()))
						return;
					main.playing.setProgram(titulo);
					main.playing.save();
					notificar();
					try {
						main.db.open();
						// Keyed by the station's shoutcast URL, not by the stream URL read above.
						main.db.updateProgramByUrl(main.playing.getShoutcastUrl(), titulo);
						main.db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					sendBroadcast(new Intent("com.garviro.rplayer.CHANGE").putExtra("programtitle", titulo));
				}
			});
		} catch (Exception e) {
			// Any exception, such as a missing icy-metaint header, leaves the title as it was
			// until the next timer run.
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * Puts the station title and current program in an ongoing notification and keeps the service
	 * in the foreground; it is called again on each new title to refresh the text.
	 */
	void notificar() {
		Notification notification = new Notification(R.drawable.icon, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(this, main.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, main.playing.getTitle(), main.playing.getProgram(), contentIntent);
		startForeground(main.RPLAYER_ID, notification);
	}

	/**
	 * Each UPDATE broadcast carries one extra, named by extra.
	 */
	void update(String extra, String valor) {
		sendBroadcast(new Intent("com.garviro.rplayer.UPDATE").putExtra(extra, valor));
	}

	@Override
	public void onDestroy() {
		// A read already in progress can still post after this; its runnable then finds
		// runningService false and does nothing.
		if (timer != null)
			timer.cancel();
		if (mp != null)
			mp.release();
		unregisterReceiver(commandReceiver);
		stopForeground(true);
		// Cleared and saved before the STOP and CLOSE broadcasts go out.
		main.playing.runningService = false;
		main.playing.save();
		update("player_icon", "STOP");
		sendBroadcast(new Intent("com.garviro.rplayer.CLOSE"));
		super.onDestroy();
	}
}
