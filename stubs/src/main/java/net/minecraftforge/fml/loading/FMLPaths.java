// Stand-in for Forge 47 (not Forge itself): the game and config folders. The game folder is the system
// property forge.gameDir, or a fresh temporary folder, so a run never writes into a checkout.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir;

    public Path get() {
        synchronized (FMLPaths.class) {
            if (gameDir == null) {
                try {
                    String dir = System.getProperty("forge.gameDir");
                    gameDir = dir != null ? Path.of(dir) : Files.createTempDirectory("game");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
