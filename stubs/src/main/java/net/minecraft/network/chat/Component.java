// Stand-in for Minecraft 1.20.1 (not the game): a text. A translatable one is resolved through the en_us lang files
// of the loaded mods.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(text, text) : text;
    }

    /** Host side: reads assets/MODID/lang/en_us.json from the classpath, where there is one. */
    @SuppressWarnings("unchecked")
    public static void loadLanguage(String modId) {
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
