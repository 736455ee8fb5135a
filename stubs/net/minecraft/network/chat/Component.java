// Stand-in of the game: chat text; a translatable key reads the loaded lang files, else stays the key.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public interface Component {
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(LANGUAGE.getOrDefault(key, key));
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** Adds the texts of assets/NAMESPACE/lang/en_us.json on the class path. */
    @SuppressWarnings("unchecked")
    static void loadLanguage(String namespace) {
        InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in != null) LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
    }
}
