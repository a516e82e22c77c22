/*
 * Converts messenger payloads to and from JSON text with a supplied Gson, which is used only when
 * the parent codec returns null. encode picks a type adapter from the object's runtime class and
 * writes its JSON into a String. decode parses the String form of the input into the requested
 * class. When either the Gson or the input is null, the Gson path is skipped and both methods
 * return null.
 */
package app.ads;

import com.google.gson.Gson;
import com.qihoo.messenger.internal.DefaultMessengerCodec;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

public final class GsonMessengerCodec extends DefaultMessengerCodec {

    /**
     * May be null; both encode and decode then rely only on the parent codec.
     */
    private final Gson gson;

    public GsonMessengerCodec(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Object encode(Object o) {
        // A non-null result from the parent codec is returned untouched, so Gson never overrides a
        // type the parent already handles.
        Object object = super.encode(o);
        if (object != null) {
            return object;
        }

        // Use gson to encode.
        String gsonText = null;

        if (o != null && gson != null) {
            if (o == null) {
                JsonNull jsonNull = JsonNull.INSTANCE;
                StringWriter writer = new StringWriter();
                try {
                    JsonWriter jsonWriter = gson.newJsonWriter(writer);

                    boolean oldLenient = jsonWriter.isLenient();
                    jsonWriter.setLenient(true);
                    boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                    jsonWriter.setHtmlSafe(gson.htmlSafe());
                    boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                    jsonWriter.setSerializeNulls(gson.serializeNulls());
                    try {
                        gson.getAdapter(JsonNull.class).write(jsonWriter, jsonNull);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } catch (AssertionError e) {
                        throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
                    } finally {
                        jsonWriter.setLenient(oldLenient);
                        jsonWriter.setHtmlSafe(oldHtmlSafe);
                        jsonWriter.setSerializeNulls(oldSerializeNulls);
                    }
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
                return writer.toString();
            }

            // The runtime class, not a declared type, selects the adapter, so a subclass is
            // written with its own fields.
            Class<?> cls = o.getClass();

            StringWriter writer = new StringWriter();
            try {
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get((Type) cls));

                // Lenient mode is forced on, and the Gson's HTML-escaping and null-serialization
                // settings are copied onto the writer. The finally block below puts back the
                // writer's earlier flags whether or not the write succeeds.
                boolean oldLenient = jsonWriter.isLenient();
                jsonWriter.setLenient(true);
                boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                jsonWriter.setHtmlSafe(gson.htmlSafe());
                boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                jsonWriter.setSerializeNulls(gson.serializeNulls());
                try {
                    adapter.write(jsonWriter, o);
                } catch (IOException e) {
                    // Wrapping as JsonIOException turns the checked write failure into an
                    // unchecked one, so encode declares no checked exceptions.
                    throw new JsonIOException(e);
                } catch (AssertionError e) {
                    throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
                } finally {
                    jsonWriter.setLenient(oldLenient);
                    jsonWriter.setHtmlSafe(oldHtmlSafe);
                    jsonWriter.setSerializeNulls(oldSerializeNulls);
                }
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            // The text is only the JSON for o; nothing identifies its class, so decode must be
            // told the class to rebuild.
            gsonText = writer.toString();
        }

        return gsonText;
    }

    @Override
    public final <T> T decode(Object o, Class<T> cls) {
        // As in encode, the parent codec is tried first and a non-null result wins.
        T t = super.decode(o, cls);
        if (t != null) {
            return t;
        }

        // Use gson to decode.
        if (o != null && gson != null) {
            // String.valueOf turns any payload into text, so a non-String input is parsed from its
            // toString form; text that isn't valid JSON for cls makes fromJson throw rather than
            // return null.
            Object object = gson.fromJson(String.valueOf(o), cls);
            return (T) object; // fromJson(String, Class) casts to the wrapped class itself
        }
        return null;
    }

}
