// Stand-in for Minecraft 1.12.2's game class (runtime name bib); not part of the mod.
// It reads typed commands from standard input, one a line, and runs them through the game's
// classes; end of input ends it.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

public class bib implements Runnable {
    private static bib instance;

    final bud player = new bud();
    final biq ingameGui = new biq();
    final brz connection = new brz();
    final gw networkManager = new gw();

    public bib() {
        instance = this;
    }

    /**
     * getMinecraft
     */
    public static bib z() {
        return instance;
    }

    @Override
    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split(" ");
                switch (words[0]) {
                    case "chat": connection.a(new la(line.trim().substring(4).trim())); break;
                    case "join": connection.a(new lc()); break;
                    case "server": server(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
                    case "tick": for (int i = Integer.parseInt(words[1]); i > 0; i--) player.B_(); break;
                    case "attack": player.ds(); break;
                    case "hud": ingameGui.a(0); break;
                    case "": break;
                    default: System.out.println("commands: chat <text>, join, server <tps> <ticks>, tick <n>, attack, hud");
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The server runs the ticks at the rate: each sends one packet, every 20th a time update, read
     * on the client's network thread.
     */
    private void server(int tps, int ticks) {
        Thread thread = new Thread(() -> {
            try {
                for (int tick = 1; tick <= ticks; tick++) {
                    networkManager.a(null, tick % 20 == 0 ? new ko() : new ht());
                    Thread.sleep(1000 / tps);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "Netty Client IO #1");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
