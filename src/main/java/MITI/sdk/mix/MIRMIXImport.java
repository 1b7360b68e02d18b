/*
 * write numbers the model and everything it owns depth first, then writes one object element per
 * number with its plain fields and with the links whose targets got a number. sparseLoad streams
 * the file back: each object element creates an instance and fills its fields by reflection, while
 * owner ids and link ids are only kept as text. Owners and links are resolved once the whole file
 * is read, because an id can name an object that comes later.
 */
package MITI.sdk.mix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import MITI.MIRException;
import MITI.messages.MIR.MIRSDK;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

/**
 * The model file: a plain XML writer and reader of MIR models. A file holds one model and every
 * object it owns, each as an object element with its class, its attribute fields (plain values:
 * text, numbers, flags and dates) and its links role by role (the links of both sides are
 * written, so reading restores them as they were).
 * Links to objects outside the model are left out.
 *
 * <pre>
 * &lt;model&gt;
 *   &lt;object id="0" class="MITI.sdk.MIRStoreModel" owner=""&gt;
 *     &lt;field name="name"&gt;Sales&lt;/field&gt;
 *     &lt;link role="StoreConnection" to="1 2"/&gt;
 *   &lt;/object&gt; ...
 * </pre>
 */
public class MIRMIXImport {
    /**
     * Walks from the class up to, but not into, MIRObject, keeping instance fields that are not
     * final or transient and hold plain values; a class's own fields come before its superclass's.
     */
    private static List<Field> attributeFields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != MIRObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)
                        && (t.isPrimitive() || t == String.class || t == MIRDate.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Numbers objects in preorder with ids.size() as the next id, so a model owning A (which owns
     * C) and then B gets model 0, A 1, C 2, B 3; an object already numbered is not walked again.
     */
    private static void collect(MIRObject o, Map<MIRObject, Integer> ids) {
        if (ids.containsKey(o)) {
            return;
        }
        ids.put(o, ids.size());
        for (MIRObject child : o.getOwnedObjects()) {
            collect(child, ids);
        }
    }

    /**
     * Writes the model and what it owns to the file.
     */
    public static void write(MIRModel model, File file) throws MIRException {
        Map<MIRObject, Integer> ids = new IdentityHashMap<>();
        collect(model, ids);
        List<MIRObject> objects = new ArrayList<>(ids.keySet());
        // The identity map's key order is unspecified, so sorting by id restores preorder and puts
        // the model first with id 0, which sparseLoad takes as its root.
        objects.sort((a, b) -> ids.get(a) - ids.get(b));
        // The absolute path gives a bare file name a parent; the result of mkdirs is not checked,
        // so a failure shows when the stream opens.
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(os, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            w.writeCharacters("\n");
            w.writeStartElement("model");
            for (MIRObject o : objects) {
                w.writeCharacters("\n  ");
                w.writeStartElement("object");
                w.writeAttribute("id", String.valueOf(ids.get(o)));
                w.writeAttribute("class", o.getClass().getName());
                // An owner without an id, such as the model's own owner, is written as an empty
                // attribute.
                Integer owner = o.getOwner() == null ? null : ids.get(o.getOwner());
                w.writeAttribute("owner", owner == null ? "" : owner.toString());
                for (Field f : attributeFields(o.getClass())) {
                    Object value = f.get(o);
                    // Null and empty values are left out, so loading keeps the field's initial
                    // value; zeros and false are still written.
                    if (value != null && !"".equals(value)) {
                        w.writeCharacters("\n    ");
                        w.writeStartElement("field");
                        w.writeAttribute("name", f.getName());
                        // A date is written as its getTime number, which parse turns back into a
                        // MIRDate.
                        w.writeCharacters(value instanceof MIRDate ? String.valueOf(((MIRDate) value).getTime()) : value.toString());
                        w.writeEndElement();
                    }
                }
                for (Map.Entry<String, List<MIRObject>> e : o.getLinks().entrySet()) {
                    StringBuilder to = new StringBuilder();
                    for (MIRObject target : e.getValue()) {
                        // Targets outside the model have no id and are dropped; kept ids are
                        // joined by spaces, as in "1 2", and a role with none writes no link.
                        Integer id = ids.get(target);
                        if (id != null) {
                            to.append(to.length() == 0 ? "" : " ").append(id);
                        }
                    }
                    if (to.length() > 0) {
                        w.writeCharacters("\n    ");
                        w.writeEmptyElement("link");
                        w.writeAttribute("role", e.getKey());
                        w.writeAttribute("to", to.toString());
                    }
                }
                w.writeCharacters("\n  ");
                w.writeEndElement();
            }
            w.writeCharacters("\n");
            w.writeEndElement();
            w.writeEndDocument();
            w.close();
        } catch (IOException | XMLStreamException | IllegalAccessException e) {
            throw new MIRException(MIRSDK.EXCEPTION.getMessage(file + ": " + e), e);
        }
    }

    /**
     * Reads the whole model of the file.
     */
    public static MIRModel load(File file) throws MIRException {
        return sparseLoad(file, null);
    }

    /**
     * Reads the model of the file keeping only the objects of the given element types (and their
     * sub types) and the links between them; null keeps all. Returns null when the model itself
     * is not kept.
     */
    public static MIRModel sparseLoad(File file, short[] elementTypes) throws MIRException {
        // objects maps id text to kept objects; owners and links keep reading order, so both are
        // restored in file order.
        Map<String, MIRObject> objects = new HashMap<>();
        Map<MIRObject, String> owners = new LinkedHashMap<>();
        Map<MIRObject, Map<String, String>> links = new LinkedHashMap<>();
        MIRObject root = null;
        try (InputStream is = new FileInputStream(file)) {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader r = factory.createXMLStreamReader(is);
            MIRObject current = null;
            Map<String, Field> fields = null;
            while (r.hasNext()) {
                if (r.next() != XMLStreamConstants.START_ELEMENT) {
                    continue;
                }
                String element = r.getLocalName();
                if (element.equals("object")) {
                    // Each object element is instantiated, even one the filter drops, so its class
                    // must load and have a no-argument constructor.
                    MIRObject o = Class.forName(r.getAttributeValue(null, "class"), false, MIRMIXImport.class.getClassLoader()).asSubclass(MIRObject.class).getDeclaredConstructor().newInstance();
                    current = keep(o, elementTypes) ? o : null;
                    // The first object element is the root whether it is kept or not.
                    if (root == null) {
                        root = o;
                    }
                    if (current != null) {
                        objects.put(r.getAttributeValue(null, "id"), current);
                        owners.put(current, r.getAttributeValue(null, "owner"));
                        links.put(current, new LinkedHashMap<>());
                        fields = new HashMap<>();
                        for (Field f : attributeFields(current.getClass())) {
                            // putIfAbsent keeps the subclass field when a superclass declares the
                            // same name, following the order attributeFields gives.
                            fields.putIfAbsent(f.getName(), f);
                        }
                    }
                } else if (current != null && element.equals("field")) {
                    Field f = fields.get(r.getAttributeValue(null, "name"));
                    // The text is read even for an unknown field name, which moves the reader past
                    // the element.
                    String text = r.getElementText();
                    if (f != null) {
                        f.set(current, parse(f.getType(), text));
                    }
                } else if (current != null && element.equals("link")) {
                    links.get(current).put(r.getAttributeValue(null, "role"), r.getAttributeValue(null, "to"));
                }
            }
            r.close();
            for (Map.Entry<MIRObject, String> e : owners.entrySet()) {
                // An empty or dropped owner id finds no object, so restoreOwner gets null.
                e.getKey().restoreOwner(objects.get(e.getValue()));
            }
            for (Map.Entry<MIRObject, Map<String, String>> e : links.entrySet()) {
                for (Map.Entry<String, String> link : e.getValue().entrySet()) {
                    List<MIRObject> targets = new ArrayList<>();
                    // Ids of dropped objects find nothing: a to of "1 2" with object 2 dropped
                    // restores only object 1, and a role left with no targets gets an empty list.
                    for (String id : link.getValue().split(" ")) {
                        MIRObject target = objects.get(id);
                        if (target != null) {
                            targets.add(target);
                        }
                    }
                    e.getKey().restoreLink(link.getKey(), targets);
                }
            }
        } catch (IOException | XMLStreamException | ReflectiveOperationException | RuntimeException e) {
            throw new MIRException(MIRSDK.EXCEPTION.getMessage(file + ": " + e), e);
        }
        // Without a kept root the result is null; the cast relies on write putting the model
        // first.
        return root != null && objects.containsValue(root) ? (MIRModel) root : null;
    }

    /**
     * A null filter keeps every object; otherwise any one matching element type keeps it.
     */
    private static boolean keep(MIRObject o, short[] elementTypes) {
        if (elementTypes == null) {
            return true;
        }
        for (short t : elementTypes) {
            if (o.isInstanceOf(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Boolean.valueOf gives false for any text but "true" in any case; unreadable numbers throw
     * NumberFormatException and unlisted types IllegalArgumentException.
     */
    private static Object parse(Class<?> type, String text) {
        if (type == String.class) {
            return text;
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(text);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(text);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == MIRDate.class) {
            return new MIRDate(Long.parseLong(text));
        }
        throw new IllegalArgumentException("field type " + type.getName());
    }
}
