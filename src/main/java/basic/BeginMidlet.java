/*
 * Forwards the MIDlet lifecycle to a single GameManager that is built with this MIDlet, and lets
 * game code ask the platform to open a URL.
 */
package basic;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameManager;
import unnamed.KeyConfig;

/**
 * 游戏入口与生命周期控制器.
 * 负责将生命周期事件传递给游戏主控制器。
 */
public class BeginMidlet extends MIDlet {

    /** 游戏主控制器 */
    GameManager controller = new GameManager(this);

    /**
     * 应用程序开始运行时调用.
     */
    @Override
    protected void startApp() {
        // The platform calls startApp on first start and again on resume from a pause, so control
        // goes back to the controller's tick each time.
        controller.tick();
    }

    /**
     * 暂停应用程序.
     * 清除按键状态，并通知控制器暂停.
     */
    protected void pauseApp() {
        KeyConfig.clearKeys();
        controller.pauseGame();
    }

    /**
     * 销毁应用程序.
     * 通知控制器退出游戏.
     *
     * @param unconditional 是否强制销毁
     */
    @Override
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // The unconditional flag is ignored, so every destroy request goes straight to exitGame.
        controller.exitGame();
    }

    /**
     * 打开 URL 链接.
     * 请求平台处理指定的链接地址。
     *
     * @param url 要打开的链接地址
     */
    public void openUrl(String url) throws ConnectionNotFoundException {
        // platformRequest throws ConnectionNotFoundException when the platform cannot handle the
        // URL, and that exception passes to the caller.
        this.platformRequest(url);
    }
}
