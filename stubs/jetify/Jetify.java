// Build tool (not app code): maps the support-library names in refresh-layout-kernel's classes to AndroidX, as Jetifier does.
import java.io.*;
import java.nio.file.*;

/** Usage: java Jetify.java DIR... ; rewrites each .class under DIR that names the support library, in place (constant-pool UTF-8 entries only). */
public class Jetify {
    /**
     * The entry for android/support/v4/view/ sends every class under that prefix, other than
     * ViewPager, to androidx/core/view/. Jetifier instead moves some of them elsewhere, such as
     * PagerAdapter to androidx/viewpager/widget/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        // no design library here: stand-ins in stubs/java, so the kernel links on the JVM
        {"android/support/design/widget/", "com/scwang/smartrefresh/layout/design/"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            if (!Files.isDirectory(Paths.get(dir))) continue;
            try (var files = Files.walk(Paths.get(dir))) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(p), out = rewrite(in);
                    if (!java.util.Arrays.equals(in, out)) Files.write(p, out);
                }
            }
        }
    }

    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        StringBuilder out = new StringBuilder();
        int i = 0;
        outer:
        while (i < s.length()) {
            for (String[] m : MAP) {
                if (s.startsWith(m[0], i)) { out.append(m[1]); i += m[0].length(); continue outer; }
            }
            out.append(s.charAt(i++));
        }
        return out.toString();
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int len;
            switch (tag) {
                case 1: out.writeUTF(map(in.readUTF())); continue;
                case 5: case 6: len = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: len = 4; break;
                case 15: len = 3; break;
                case 7: case 8: case 16: case 19: case 20: len = 2; break;
                default: throw new IOException("bad constant tag " + tag);
            }
            byte[] v = new byte[len];
            in.readFully(v);
            out.write(v);
        }
        in.transferTo(out);
        out.flush();
        return bo.toByteArray();
    }
}
