/*
 * Loads rename rules from the MAP file into two static maps, then handles each JAR/PREFIX pair in
 * turn. remapJar reads every entry of the JAR, and remapClass walks each class's constant pool. It
 * sends each text constant through remapText, which finds slash- or dot-separated names and
 * renames them with map. Class entries are also moved to their mapped path. The rule maps are
 * filled once and only read afterwards, while unmapped and the set of defined classes are rebuilt
 * for each JAR.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Dependency-free class renamer for the build: `java RemapJar.java MAP OUT JAR PREFIX [JAR PREFIX ...]`.
 * Rewrites class names in the constant pools of the classes of each JAR by the rules of MAP and writes them
 * to OUT (a directory to extract into, or a .jar for a single JAR). MAP lines: `old/Name new/Name` (a whole
 * class, nested classes follow) or `old/pkg/ new/pkg/` (a package prefix). META-INF/*.kotlin_module files
 * are renamed PREFIX__name (PREFIX "-": kept) so that several libraries can share one directory. Warns
 * about android/support names that no rule maps and the jar does not define.
 */
public class RemapJar {
    /**
     * Whole-class rules, keyed by the outer class in slash form; a repeated key keeps the last
     * line's value.
     */
    static final Map<String, String> classes = new HashMap<>();
    /**
     * Package-prefix rules in file order; map uses the first key that starts the name, so a longer
     * prefix must be listed before a shorter one it overlaps.
     */
    static final Map<String, String> prefixes = new LinkedHashMap<>();
    /**
     * Requires at least one slash or dot, so a lone identifier such as a method or field name
     * never matches.
     */
    static final Pattern NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(?:[/.][A-Za-z_$][A-Za-z0-9_$]*)+");
    /**
     * Primitive letters plus the L that a descriptor puts before a class name; the lookahead
     * requires a name to follow the L.
     */
    static final Pattern DESCRIPTOR = Pattern.compile("[BCDFIJSZ]*L(?=[A-Za-z_$])");
    /**
     * Sorted, so the warning lists each outer class once and in order.
     */
    static final Set<String> unmapped = new TreeSet<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Blank and # lines were skipped above; every other line needs two
            // whitespace-separated tokens, and extra tokens are ignored. A first token ending in /
            // makes a prefix rule.
            String[] p = line.split("\\s+");
            if (p[0].endsWith("/")) prefixes.put(p[0], p[1]); else classes.put(p[0], p[1]);
        }
        // Arguments from index 2 are JAR/PREFIX pairs, and a trailing unpaired argument fails the
        // loop test. Every pair writes into the same OUT.
        for (int i = 2; i + 1 < args.length; i += 2) {
            remapJar(args[1], args[i], "-".equals(args[i + 1]) ? null : args[i + 1]);
        }
    }

    static void remapJar(String out, String source, String prefix) throws IOException {
        // Cleared per JAR, so each warning names only what this JAR still refers to.
        unmapped.clear();
        Set<String> defined = new HashSet<>();
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // Every entry is read before any is written, because remapText needs the full set of
        // classes this JAR defines.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(source))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                entries.put(e.getName(), in.readAllBytes());
                // Entry path minus .class, for example a/b/C$D for a/b/C$D.class, in the slash
                // form remapText compares against.
                if (e.getName().endsWith(".class")) defined.add(e.getName().substring(0, e.getName().length() - 6));
            }
        }
        boolean jar = out.endsWith(".jar");
        ZipOutputStream zip = jar ? new ZipOutputStream(new FileOutputStream(out)) : null;
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            String name = e.getKey();
            byte[] data = e.getValue();
            if (name.endsWith(".class")) {
                data = remapClass(data, defined);
                // The entry path is renamed as well as the bytes, so under a rule old/Name
                // new/Name the entry old/Name$Inner.class moves to new/Name$Inner.class.
                name = map(name.substring(0, name.length() - 6)) + ".class";
            } else if (prefix != null && name.startsWith("META-INF/") && name.endsWith(".kotlin_module")) {
                // substring(9) drops META-INF/. With PREFIX lib, META-INF/core.kotlin_module
                // becomes META-INF/lib__core.kotlin_module. Any other non-class entry keeps its
                // name and bytes.
                name = "META-INF/" + prefix + "__" + name.substring(9);
            }
            if (jar) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(data);
                zip.closeEntry();
            } else {
                Path target = Paths.get(out, name);
                // Creates the directories the entry path implies, since directory entries were
                // skipped on reading.
                Files.createDirectories(target.getParent());
                Files.write(target, data);
            }
        }
        if (zip != null) zip.close();
        if (!unmapped.isEmpty()) System.err.println("WARNING: " + source + " still refers to " + unmapped);
    }

    /** The new name of a class name in slash or dot form, or the name itself. */
    static String map(String name) {
        // A name without a slash is handled as dot form. For example, a.b.C is looked up as a/b/C
        // and returned with dots again, while a name with neither separator comes back unchanged.
        boolean dots = name.indexOf('/') < 0;
        String slash = dots ? name.replace('.', '/') : name;
        // Class rules are keyed by the outer class. For old/Name$Inner the lookup uses old/Name,
        // and $Inner is appended to the new name.
        String outer = slash.contains("$") ? slash.substring(0, slash.indexOf('$')) : slash;
        String mapped = null;
        if (classes.containsKey(outer)) {
            mapped = classes.get(outer) + slash.substring(outer.length());
        } else {
            // Prefix rules are tried only when no class rule applies. With old/pkg/ new/pkg/,
            // old/pkg/a/B becomes new/pkg/a/B.
            for (Map.Entry<String, String> p : prefixes.entrySet()) {
                if (slash.startsWith(p.getKey())) {
                    mapped = p.getValue() + slash.substring(p.getKey().length());
                    break;
                }
            }
        }
        if (mapped == null) return name;
        return dots ? mapped.replace('/', '.') : mapped;
    }

    /**
     * Rewrites every qualified name inside a constant-pool string and copies the text between
     * names unchanged.
     */
    static String remapText(String s, Set<String> defined) {
        Matcher m = NAME.matcher(s);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (m.find()) {
            String found = m.group();
            // in a descriptor the match takes the letters before the name: (IZLpkg/Name;)V
            Matcher d = DESCRIPTOR.matcher(found);
            // If the whole match maps to a new name, it is taken as a name; otherwise a descriptor
            // prefix is split off. For (IZLpkg/Name;)V the match is IZLpkg/Name, lead is IZL, and
            // only pkg/Name goes to map.
            String lead = d.lookingAt() && !map(found).equals(found) ? "" : d.lookingAt() ? d.group() : "";
            String name = found.substring(lead.length());
            String mapped = map(name);
            // Reports only slash-form android/support/ names that no rule changed, by outer class,
            // and only when this JAR does not define that class itself.
            if (mapped.equals(name) && name.startsWith("android/support/")) {
                String outer = name.contains("$") ? name.substring(0, name.indexOf('$')) : name;
                if (!defined.contains(outer)) unmapped.add(outer);
            }
            sb.append(s, last, m.start()).append(lead).append(mapped);
            last = m.end();
        }
        return sb.append(s.substring(last)).toString();
    }

    /**
     * Copies a class file, rewriting only text constants. The pool count and each entry's index
     * stay the same, so every later index in the file still points at the right entry.
     */
    static byte[] remapClass(byte[] b, Set<String> defined) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] raw = new byte[in.readUnsignedShort()];
                    in.readFully(raw);
                    // class names are ASCII: other bytes pass through unchanged
                    String s = new String(raw, StandardCharsets.ISO_8859_1);
                    byte[] mapped = remapText(s, defined).getBytes(StandardCharsets.ISO_8859_1);
                    // The length is written anew because a renamed string may be longer or shorter
                    // than the original.
                    out.writeShort(mapped.length);
                    out.write(mapped);
                    break;
                }
                // Entries that hold a single two-byte index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A one-byte kind followed by a two-byte reference index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Four-byte entries: an int or float value, or a pair of two-byte indices.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double constants occupy two pool slots, so the following index is
                    // skipped.
                    i++;
                    break;
                default:
                    // An unknown tag would leave the reader misaligned, so the whole class is
                    // rejected.
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to it only by index, so it is copied byte for byte.
        out.write(in.readAllBytes());
        out.flush();
        return bytes.toByteArray();
    }
}
