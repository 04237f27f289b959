package basic;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Test helper: starts the game in MicroEmulator with no display, presses its keys and reads its screens. */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** what MicroEmulator said, e.g. the addresses the MIDlet asked it to open */
    public static final Vector messages = new Vector();

    static {
        // The listener is added once, when the class loads, so messages gathers across every
        // launch; start() clears it before each one.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                messages.addElement(text);
            }
        });
    }

    private static Object midlet;

    /** starts the MIDlet the way the README does and waits for the music on/off screen */
    public static void start() throws Exception {
        // Only the MIDlet this class launched is destroyed, and the loop below waits until
        // MicroEmulator no longer reports it as current.
        if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
            MIDletBridge.getMIDletAccess().destroyApp(true);
        }
        while (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) sleep(20); // the launcher takes over
        sleep(200);
        // Cleared before launching so a test sees only the messages from its own run.
        messages.removeAllElements();
        // A 240 by 320 screen with classes read from target/classes, so the game must be compiled
        // before these tests run.
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclasspath", "target/classes",
                "basic.BeginMidlet"});
        // Polls up to 200 times, 20 ms apart, about 4 seconds; if the class never appears, the
        // loop just ends and waitFor below fails after its own 8 seconds.
        for (int i = 0; i < 200 && !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("basic.BeginMidlet"); i++) {
            sleep(20);
        }
        // Kept so running() can compare by identity and tell this launch from any later one.
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("MusicScreen");
    }

    /** goes from the music screen (music off) through the CP logo to the title menu */
    public static void toTitleMenu() throws Exception {
        start();
        press(LEFT_SOFT);
        waitFor("MainMenu");
    }

    public static boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    public static void press(int keyCode) {
        hold(keyCode, 120);
    }

    public static void hold(int keyCode, long ms) {
        // Settling first keeps a key from reaching a screen that has not been drawn yet.
        settle();
        display().keyPressed(keyCode);
        sleep(ms);
        display().keyReleased(keyCode);
        // The 60 ms after the release gives the game time before the next call.
        sleep(60);
    }

    /** lets the paint under way and one more finish: the game has drawn its screen, keys go in after it */
    public static void settle() {
        // Stops early once the MIDlet has ended, since display() needs a current MIDlet.
        for (int i = 0; i < 2 && running(); i++) {
            display().repaint();
            display().serviceRepaints();
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    /** moves the title menu to item i and picks it */
    public static void pick(int item) {
        Object menu = waitFor("MainMenu");
        while (getInt(menu, "selectedIndex") != item) press(RIGHT);
        press(FIRE);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** the game's class of that name, as the MIDlet's class loader holds it */
    public static Class game(String name) {
        try {
            // Loaded through the MIDlet's loader, so the statics read here are the ones the
            // running game uses; true runs static initializers.
            return Class.forName(name, true, midlet.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // A Class owner means a static field, which is read with a null instance below.
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = null;
        // Walks up through the superclasses until the field is found; a miss on the topmost class
        // rethrows NoSuchFieldException.
        for (; f == null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
        f.setAccessible(true);
        return f;
    }

    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static int getInt(Object owner, String name) {
        // Throws ClassCastException unless the field holds an int or Integer.
        return ((Integer) get(owner, name)).intValue();
    }

    /** picks start game in the title menu: the new game / load dialog */
    public static void toStartDialog() throws Exception {
        toTitleMenu();
        pick(0);
        waitFor("ConfirmScreen");
    }

    /** starts a new game from the title menu and waits for map00 */
    public static Object newGame() throws Exception {
        toStartDialog();
        press(LEFT_SOFT);
        return waitFor("LevelScene");
    }

    /** calls the game's method of that name and argument count */
    public static Object call(Object owner, String name, Object[] args) {
        try {
            // Takes the first method that matches name and argument count, searching the class
            // before its superclasses. Argument types are not compared, so overloads with the same
            // count cannot be told apart.
            for (Class c = owner instanceof Class ? (Class) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
                java.lang.reflect.Method[] methods = c.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                        methods[i].setAccessible(true);
                        return methods[i].invoke(owner instanceof Class ? null : owner, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object[] args(int a, int b) {
        return new Object[] {Integer.valueOf(a), Integer.valueOf(b)};
    }

    /** the scene drawn on top, the first one of GameView's stack */
    public static Object top() {
        Vector screens = (Vector) get(game("unnamed.GameView"), "screens");
        // Index 0 is the top scene; the result is null when the stack is empty.
        return screens.isEmpty() ? null : screens.elementAt(0);
    }

    public static String topName() {
        Object top = top();
        // Strips the package prefix, so unnamed.MainMenu gives MainMenu; an empty stack gives "".
        return top == null ? "" : top.getClass().getName().substring("unnamed.".length());
    }

    public static Object waitFor(String scene) {
        // Polls every 20 ms for up to 8 seconds; settle() after a match lets the scene finish
        // drawing before the caller presses keys.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; sleep(20)) {
            if (running() && topName().equals(scene)) {
                settle();
                return top();
            }
        }
        // The message names the screen actually shown, or "gone" once the MIDlet has ended.
        throw new AssertionError("expected " + scene + " but the screen is " + (running() ? topName() : "gone"));
    }
}
