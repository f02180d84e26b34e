/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's top-level values, with the values of a defaults file under them. */
public class FileConfiguration {
    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    /** Reads the file, if there is one, over the defaults read from the stream, if there is one. */
    public FileConfiguration(File file, InputStream defaultsStream) throws IOException {
        if (defaultsStream != null) {
            try (defaultsStream) {
                putAll(defaults, new Yaml().load(defaultsStream));
            }
        }
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                putAll(values, new Yaml().load(reader));
            }
        }
    }

    private static void putAll(Map<String, Object> target, Object loaded) {
        if (loaded instanceof Map<?, ?> map) {
            map.forEach((key, value) -> target.put(String.valueOf(key), value));
        }
    }

    public Options options() {
        return new Options();
    }

    /** The stored list itself, so that changing it and then calling set saves the change. */
    public List<?> getList(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value instanceof List<?> list ? list : null;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            list.forEach(value -> strings.add(String.valueOf(value)));
        }
        return strings;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    /** Writes the values, and with copyDefaults(true) the defaults that the values lack. */
    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        if (copyDefaults) {
            saved.putAll(defaults);
        }
        saved.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(saved, writer);
        }
    }
}
