/*
 * Keeps one static MMAPI Player for music. loadFormats reads content types from /config.txt,
 * defaulting to audio/X-wav. play closes the current player, then creates, realizes and prefetches
 * a new one with the stored volume and loop count without starting it; resume starts it. The
 * enabled flag gates resume, replay and stop but not play or release, and exceptions are printed
 * and swallowed.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {
	private static Player player;
	private static VolumeControl volumeControl;
	private static String currentPath = "";
	private static String pathCache = "";
	private static int volume = 60;
	private static int defaultVolume = 60;
	private static String musicFormat;
	private static String soundFormat;
	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		MusicPlayer.enabled = enabled;
	}

	public static void loadFormats() {
		IniFile config = ResourceLoader.loadConfig("/config.txt");
		musicFormat = config.getString("MUSIC_FOMAT", "audio/X-wav");
		soundFormat = config.getString("SOUND_FOMAT", "audio/X-wav");
	}

	public static void play(String path, int loops) {
		try {
			release();
			currentPath = path;
			player = Manager.createPlayer(ResourceLoader.openResource(path), musicFormat);
			player.realize();
			player.prefetch();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControl.setLevel(volume);
			player.setLoopCount(loops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resume() {
		if (!enabled)
			return;
		try {
			if (player != null)
				player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void release() {
		try {
			if (player != null) {
				player.close();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void replay() {
		if (!enabled)
			return;
		if (currentPath != "") {
			// Replays the last path with loop count -1, which MMAPI treats as endless, and starts
			// it at once.
			play(currentPath, -1);
			resume();
		}
	}

	public static void stop() {
		if (!enabled)
			return;
		release();
	}
}
