// Part of the stand-in server (see StubServer): its in-memory data, seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

public class Data {

    /** Tables by name ("cities", "users", ...): each a list of JSON rows. */
    private final JSONObject tables;
    private int nextId = 1000;

    private Data(JSONObject tables) {
        this.tables = tables;
    }

    static Data load() throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            String text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return new Data(JSON.parseObject(text, Feature.OrderedField));
        }
    }

    /** Back to the rows of seed.json: what an earlier test changed is forgotten. */
    public synchronized void reset() throws IOException {
        tables.clear();
        tables.putAll(load().tables);
    }

    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized List<JSONObject> rows(String name, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : table(name)) {
            if (filter.test((JSONObject) row)) out.add((JSONObject) row);
        }
        return out;
    }

    public synchronized JSONObject find(String name, String key, String value) {
        for (Object row : table(name)) {
            if (value != null && value.equals(((JSONObject) row).getString(key))) return (JSONObject) row;
        }
        return null;
    }

    public synchronized JSONObject insert(String name, JSONObject row) {
        table(name).add(row);
        return row;
    }

    public synchronized boolean delete(String name, Predicate<JSONObject> filter) {
        return table(name).removeIf(row -> filter.test((JSONObject) row));
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
