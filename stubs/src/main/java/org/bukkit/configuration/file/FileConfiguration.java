// Stand-in for the Bukkit API: top-level settings of a YAML file, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values;

	public void load(File file) throws IOException {
		values = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public void save(File file) throws IOException {
		Files.write(file.toPath(), new Yaml().dump(values).getBytes(StandardCharsets.UTF_8));
	}

	public boolean contains(String path) {
		// The path is one top-level key; Bukkit reads dots in a path as nested sections.
		return values.containsKey(path);
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for(Object item : (List<?>) values.getOrDefault(path, Collections.emptyList())) {
			list.add(item.toString());
		}
		return list;
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}
}
