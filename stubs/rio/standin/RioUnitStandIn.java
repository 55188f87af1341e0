// This is a plain stand-in for a RIO unit (a device), for trying and testing the GUI.
// It is not a unit's firmware: it only answers the GUI's protocol with plausible values.
//
// Run:  java stubs/rio/standin/RioUnitStandIn.java [--port N] [--id N] [--serial N] [--version TEXT]
//            [--modules DI8,DO8,AI4,AO4,COMBO] [--neighbors siteId:nodeType:rssi,...]
// A serial port reaches it through socat: socat pty,raw,echo=0,link=/dev/ttyUSB9 tcp:127.0.0.1:10000
// Console (stdin): "power" cycles its power (1 s off, then a 5 s loader window), "quit" exits.
package rio.standin;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class RioUnitStandIn {

    static final int READ = 1, WRITE = 2, REBOOT = 3, START_LOADER = 4, LOCAL_DIAGNOSTICS = 5, NEIGHBORS = 6;
    static final String[] COMMANDS = {"?", "READ", "WRITE", "REBOOT", "START_LOADER", "LOCAL_DIAGNOSTICS", "NEIGHBORS"};
    static final byte EOT = 0x04, ENQ = 0x05, ACK = 0x06, NAK = 0x15;
    static final int TAG_SERIAL = 0xFFFF, TAG_RIO_ID = 0xFFFE, TAG_VERSION = 0xFFFD,
            TAG_CAL_POINT_2 = 0xFFFC, TAG_CAL_POINT_1 = 0xFFFB, TAG_RELAY = 0xFFFA;
    static final int TAG_FIRST_BC_EN = 62; // RG_BC_n_EN = 62 + 5n
    static final List<String> MODULE_TYPES = List.of("NONE", "VIRTUAL", "DI8", "DO8", "AI4", "AO4", "PI4",
            "COMBO", "COMBO_OUT", "COMBO_IN", "COMBO_IN_WO_BC", "ESD_MASTER", "ESD_REMOTE");
    static final String USAGE = "options: --port N (10000; 0 = any free) --id N (1) --serial N (-1 = unset)"
            + " --version TEXT --modules DI8,DO8,... --neighbors siteId:nodeType:rssi,...";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    enum Type { INT, FLOAT, STRING, MASK, LONG }

    /** One tag; size is the exact value length, for STRING the maximum length. */
    record Tag(Type type, int size, boolean writable, byte[] value) { }

    private int port = 10000;
    private int rioId = 1;
    private long serial = -1;
    private String version = "RIO2 v5.0.5";
    private final int[] modules;                              // module type ordinal per slot
    private final List<int[]> neighbors = new ArrayList<>(); // {siteId, nodeType, rssi}
    private final Map<Integer, Tag> tags = new TreeMap<>();  // guarded by itself
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final long startNanos = System.nanoTime();
    private final Random random = new Random();
    private ServerSocket server;
    private Thread acceptThread;
    private Thread powerThread; // only logs the power-up steps
    private volatile boolean running;

    // Power and loader state shared by all connections (times in now() milliseconds).
    private volatile long offUntil;
    private volatile long bootLoaderUntil;
    private volatile int powerGeneration;
    private Connection loaderOwner; // the connection the loader talks to; guarded by this

    public RioUnitStandIn(String... args) {
        String moduleList = "DI8,DO8,AI4,AO4,COMBO";
        String neighborList = "12:2:85,40:1:97";
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value for " + args[i]);
            }
            String value = args[i + 1];
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(value);
                case "--id" -> rioId = Integer.parseInt(value);
                case "--serial" -> serial = Long.parseLong(value);
                case "--version" -> version = value;
                case "--modules" -> moduleList = value;
                case "--neighbors" -> neighborList = value;
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (rioId < 0 || rioId > 0xFFFF) {
            throw new IllegalArgumentException("--id must be 0..65535");
        }
        modules = Arrays.stream(moduleList.split(",")).filter(m -> !m.isBlank()).mapToInt(m -> {
            int type = MODULE_TYPES.indexOf(m.trim().toUpperCase());
            if (type < 0) {
                throw new IllegalArgumentException("unknown module type " + m + "; known: " + MODULE_TYPES);
            }
            return type;
        }).toArray();
        if (modules.length > 16) {
            throw new IllegalArgumentException("at most 16 modules");
        }
        for (String n : neighborList.split(",")) {
            String[] parts = n.trim().split(":");
            if (parts.length == 3) {
                neighbors.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                        Math.abs(Integer.parseInt(parts[2]))});
            } else if (!n.isBlank()) {
                throw new IllegalArgumentException("a neighbour is siteId:nodeType:rssi, not " + n);
            }
        }
        defineTags();
    }

    // ---------------------------------------------------------------- tags

    private void defineTags() {
        defInts(0, 1, 0);
        defString(2, 20);
        defString(3, 10);
        defInts(4, 15, 10000);
        tags.put(6, new Tag(Type.FLOAT, 4, true, floatBytes(11.5f)));
        tags.put(7, new Tag(Type.FLOAT, 4, true, floatBytes(11.9f)));
        defInts(8, 60000, 4, 3, 0, 1, 2, 0, 32767, 3, 2);
        tags.put(18, new Tag(Type.MASK, 13, true, HexFormat.of().parseHex("000000000000" + "03FFFFFFFFFFFF")));
        defInts(19, 0);
        defString(20, 32);
        defInts(21, 1);
        defInts(22, 9600, 0, 1, 0, 0, 0, 0, 0); // serial port 0
        defInts(30, 9600, 0, 1, 0, 0, 0, 0, 0); // serial port 1
        defInts(45, 0, 1, 0, 250, 0, 0, 1000, 10000, 0, 0, 0);
        defInts(57, 1, 500, 0, 1, 0);
        for (int module = 0; module < 16; module++) {
            defInts(TAG_FIRST_BC_EN + 5 * module, 1, 0, 1, 10000, 0);
        }
        defInts(142, 0, 0, 0, 0);
        defInts(150, 0, 0, 5000);

        tags.put(TAG_SERIAL, new Tag(Type.LONG, 8, true, ByteBuffer.allocate(8).putLong(serial).array()));
        tags.put(TAG_RIO_ID, new Tag(Type.INT, 4, false, intBytes(rioId)));
        byte[] text = version.getBytes(StandardCharsets.US_ASCII);
        tags.put(TAG_VERSION, new Tag(Type.STRING, 32, false, Arrays.copyOf(text, Math.min(text.length, 32))));
        tags.put(TAG_CAL_POINT_2, new Tag(Type.FLOAT, 4, true, floatBytes(24.0f)));
        tags.put(TAG_CAL_POINT_1, new Tag(Type.FLOAT, 4, true, floatBytes(12.0f)));
        tags.put(TAG_RELAY, new Tag(Type.INT, 4, true, intBytes(0)));
    }

    /** Writable INT tags with consecutive ids from firstId. */
    private void defInts(int firstId, int... values) {
        for (int i = 0; i < values.length; i++) {
            tags.put(firstId + i, new Tag(Type.INT, 4, true, intBytes(values[i])));
        }
    }

    private void defString(int id, int max) {
        tags.put(id, new Tag(Type.STRING, max, true, new byte[0]));
    }

    static byte[] intBytes(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    static byte[] floatBytes(float v) {
        return ByteBuffer.allocate(4).putFloat(v).array();
    }

    /** Current stored value of a tag, or null for an unknown tag. */
    public byte[] getTag(int id) {
        synchronized (tags) {
            Tag tag = tags.get(id);
            return tag == null ? null : tag.value().clone();
        }
    }

    /** Stores the value if the tag exists, is writable and the value's length fits; logs a change. */
    private boolean writeTag(int id, byte[] value) {
        Tag tag;
        boolean changed;
        synchronized (tags) {
            tag = tags.get(id);
            boolean fits = tag != null && (tag.type() == Type.STRING ? value.length <= tag.size() : value.length == tag.size());
            if (!fits || !tag.writable()) {
                return false;
            }
            changed = !Arrays.equals(tag.value(), value);
            tags.put(id, new Tag(tag.type(), tag.size(), true, value.clone()));
        }
        if (changed) {
            ByteBuffer b = ByteBuffer.wrap(value);
            log("tag " + id + " = " + switch (tag.type()) {
                case INT -> String.valueOf(b.getInt());
                case FLOAT -> String.valueOf(b.getFloat());
                case LONG -> String.valueOf(b.getLong());
                case STRING -> '"' + new String(value, StandardCharsets.US_ASCII) + '"';
                case MASK -> HexFormat.ofDelimiter(" ").formatHex(value);
            });
        }
        return true;
    }

    // ---------------------------------------------------------------- life cycle

    /** Binds 127.0.0.1 and starts the threads; returns once listening. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        port = server.getLocalPort();
        running = true;
        acceptThread = new Thread(this::acceptLoop, "rio-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        System.out.println("RIO stand-in listening on 127.0.0.1:" + port + " (id " + rioId + ")");
    }

    public int getPort() {
        return port;
    }

    /** Closes the server and all connections and waits briefly for their threads. */
    public void stop() {
        running = false;
        try {
            if (server != null) {
                server.close();
            }
            for (Connection c : connections) {
                c.socket.close();
                c.thread.join(1000);
            }
            for (Thread t : new Thread[]{acceptThread, powerThread}) {
                if (t != null) {
                    t.interrupt();
                    t.join(1000);
                }
            }
        } catch (IOException | InterruptedException e) {
            log("stop: " + e);
        }
        stopped.countDown();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Connection c = new Connection(server.accept());
                connections.add(c);
                log("connection from " + c.socket.getRemoteSocketAddress());
                c.thread.start();
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e.getMessage());
                }
            }
        }
    }

    /** Power off for 1 s, then the loader waits 5 s for an ACK on all connections, then run mode. */
    public void powerCycle() {
        int generation;
        synchronized (this) {
            offUntil = now() + 1000;
            bootLoaderUntil = now() + 6000;
            loaderOwner = null;
            generation = ++powerGeneration;
        }
        writeTag(TAG_RELAY, intBytes(0)); // the software starts again with the relay open
        log("power off");
        powerThread = new Thread(() -> {
            try {
                Thread.sleep(1000);
                if (generation == powerGeneration && running) {
                    log("power on: loader waits 5 s for ACK");
                    Thread.sleep(5000);
                    if (generation == powerGeneration && running && bootLoaderUntil != 0) {
                        log("loader: no ACK, run mode");
                    }
                }
            } catch (InterruptedException ignored) {
                // just stop logging
            }
        }, "rio-power");
        powerThread.setDaemon(true);
        powerThread.start();
    }

    private synchronized Connection loaderOwner() {
        return loaderOwner;
    }

    private synchronized boolean claimLoader(Connection c) {
        if (loaderOwner != null && loaderOwner != c) {
            return false;
        }
        loaderOwner = c;
        bootLoaderUntil = 0; // a power-up window is used up now
        return true;
    }

    private synchronized void releaseLoader(Connection c) {
        if (loaderOwner == c) {
            loaderOwner = null;
        }
    }

    private long now() {
        return (System.nanoTime() - startNanos) / 1_000_000;
    }

    static void log(String message) {
        System.out.println(LocalTime.now().format(TIME) + " " + message);
    }

    // ---------------------------------------------------------------- run-mode protocol

    /** CRC-16 as Modbus RTU computes it; sent low byte first. */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    /** True if a complete frame with a good CRC starts at offset in the first len bytes of b. */
    static boolean goodFrameAt(byte[] b, int offset, int len) {
        int total = offset + 7 <= len ? 7 + u16(b, offset + 3) : Integer.MAX_VALUE;
        return offset + total <= len
                && ((b[offset + total - 2] & 0xFF) | (b[offset + total - 1] & 0xFF) << 8) == crc16(b, offset, total - 2);
    }

    private byte[] frame(int command, byte[] payload) {
        ByteBuffer f = ByteBuffer.allocate(7 + payload.length);
        f.putShort((short) rioId).put((byte) command).putShort((short) payload.length).put(payload);
        int crc = crc16(f.array(), 0, f.position());
        return f.put((byte) crc).put((byte) (crc >> 8)).array();
    }

    private byte[] reply(int command, byte[] p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command) {
            case READ -> {
                for (int i = 0; i + 1 < p.length; i += 2) {
                    byte[] value = getTag(u16(p, i));
                    out.writeShort(u16(p, i));
                    out.writeByte(value == null ? 0 : value.length);
                    out.write(value == null ? new byte[0] : value);
                }
            }
            case WRITE -> {
                for (int i = 0; i + 2 <= p.length; i += 3 + (p[i + 2] & 0xFF)) {
                    out.writeShort(u16(p, i));
                    if (i + 3 > p.length || i + 3 + (p[i + 2] & 0xFF) > p.length) {
                        out.writeByte(1); // truncated entry: refused, and nothing follows it
                        break;
                    }
                    out.writeByte(writeTag(u16(p, i), Arrays.copyOfRange(p, i + 3, i + 3 + (p[i + 2] & 0xFF))) ? 0 : 1);
                }
            }
            case LOCAL_DIAGNOSTICS -> localDiagnostics(out);
            case NEIGHBORS -> {
                out.writeByte(neighbors.size());
                for (int[] n : neighbors) {
                    out.writeShort(n[0]);
                    out.writeByte(n[1]);
                    out.writeByte(Math.max(0, Math.min(255, n[2] + random.nextInt(5) - 2))); // wobbles a little
                }
            }
            default -> { } // REBOOT, START_LOADER: empty payload
        }
        return bytes.toByteArray();
    }

    private void localDiagnostics(DataOutputStream out) throws IOException {
        double t = now() / 1000.0;
        int mask = 0;
        for (int slot = 0; slot < modules.length; slot++) {
            mask |= modules[slot] != 0 ? 1 << slot : 0;
        }
        out.writeShort(mask);
        out.writeShort(0); // link OK
        out.writeShort(ByteBuffer.wrap(getTag(TAG_RELAY)).getInt());
        out.writeShort(neighbors.stream().mapToInt(n -> n[2]).min().orElse(0)); // strongest neighbour
        out.writeFloat((float) (12.9 + 0.9 * Math.sin(t / 20)));  // supply voltage
        out.writeFloat((float) (25.0 + 4.0 * Math.sin(t / 120))); // temperature
        for (int slot = 0; slot < modules.length; slot++) {
            if (modules[slot] != 0) {
                byte[] record = moduleRecord(slot, t);
                out.writeByte(record.length);
                out.write(record);
            }
        }
    }

    /** Six words of status, then the module's I/O values, which change over time. */
    private byte[] moduleRecord(int slot, double t) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String type = MODULE_TYPES.get(modules[slot]);
        String remoteType = type.equals("DO8") ? "DI8" : type.equals("AO4") ? "AI4" : "NONE";
        int broadcast = ByteBuffer.wrap(getTag(TAG_FIRST_BC_EN + 5 * slot)).getInt();
        out.writeShort(modules[slot]);
        out.writeShort(0); // module status: fine
        out.writeShort(broadcast == 1 ? 1 : 2);
        out.writeShort(MODULE_TYPES.indexOf(remoteType));
        out.writeShort(!remoteType.equals("NONE") && !neighbors.isEmpty() ? neighbors.get(0)[0] : 0);
        out.writeShort(0); // remote RIO status
        int diBits = 1 << (((int) t + slot) % 8); // walks every second
        int doBits = ((int) t / 5 + slot) & 0xFF; // counts every 5 s
        switch (type) {
            case "DI8" -> out.writeShort(diBits);
            case "DO8" -> out.writeShort(doBits);
            case "AI4", "AO4" -> {
                for (int ch = 0; ch < 4; ch++) {
                    out.writeShort(type.equals("AI4") ? ramp(t + 5 * ch, 20) : ramp(t + 15 * ch, 60));
                }
            }
            case "COMBO" -> {
                out.writeShort(diBits);
                out.writeShort(doBits);
                out.writeShort(ramp(t, 20));
                out.writeShort(ramp(t, 60));
            }
            default -> { } // VIRTUAL, PI4 and the other types carry no I/O values here
        }
        return bytes.toByteArray();
    }

    /** 4..20 mA ramping over the period, as 0..32767 for 0..20 mA. */
    private static int ramp(double t, double period) {
        return (int) Math.round((4 + 16 * (t % period) / period) / 20 * 32767);
    }

    // ---------------------------------------------------------------- one connection

    enum Mode { RUN, WAIT_ACK, HEX, FINISH }

    private final class Connection implements Runnable {
        final Socket socket;
        final Thread thread;
        OutputStream out;
        byte[] buf = new byte[1024];
        int len;
        Mode mode = Mode.RUN;
        int generation = powerGeneration;
        boolean bootLoader; // the loader was entered by power-up rather than START_LOADER
        long deadline;      // meaning depends on the mode
        long nextEnq;
        long lastByteAt;
        int skipped;
        int records;
        int dataSum;

        Connection(Socket socket) {
            this.socket = socket;
            thread = new Thread(this, "rio-connection-" + socket.getPort());
            thread.setDaemon(true);
        }

        @Override
        public void run() {
            try (socket) {
                socket.setSoTimeout(20); // wake up often: the loader sends on its own
                socket.setTcpNoDelay(true);
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                byte[] chunk = new byte[4096];
                for (int n = 0; running && n >= 0; ) {
                    try {
                        n = in.read(chunk);
                    } catch (SocketTimeoutException e) {
                        n = 0;
                    }
                    if (n > 0) {
                        append(chunk, n);
                        lastByteAt = now();
                    }
                    step(now());
                }
            } catch (IOException e) {
                // the peer went away
            } finally {
                releaseLoader(this);
                connections.remove(this);
                if (running) {
                    log("connection closed");
                }
            }
        }

        private void step(long now) throws IOException {
            if (generation != powerGeneration) { // power was cycled: whatever ran is gone
                generation = powerGeneration;
                mode = Mode.RUN;
                len = 0;
            }
            if (now < offUntil) { // power off: deaf and silent
                len = 0;
                return;
            }
            Connection owner = loaderOwner();
            switch (mode) {
                case RUN -> {
                    if (now < bootLoaderUntil && owner == null) {
                        enterWaitAck(now, true, bootLoaderUntil);
                        waitAck(now, null);
                    } else if (owner != null && owner != this) {
                        len = 0; // the unit is busy in its loader with another connection
                    } else {
                        parseFrames();
                    }
                }
                case WAIT_ACK -> waitAck(now, owner);
                case HEX -> hexRecords(now);
                case FINISH -> {
                    len = 0;
                    if (now >= deadline) {
                        String sum = String.format("%04X", dataSum & 0xFFFF);
                        send(("\r\nCHECKSUM " + sum + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        log("loader: " + records + " good record(s), CHECKSUM " + sum + "; run mode");
                        releaseLoader(this);
                        mode = Mode.RUN;
                    }
                }
            }
        }

        /** Answers every complete frame in the buffer; bad bytes are dropped one at a time (resync). */
        private void parseFrames() throws IOException {
            while (len >= 7 && mode == Mode.RUN) {
                int total = 7 + u16(buf, 3);
                if (len < total) { // incomplete: wait, unless a good frame follows garbage
                    int next = 1;
                    while (next + 7 <= len && !goodFrameAt(buf, next, len)) {
                        next++;
                    }
                    if (next + 7 > len) {
                        return;
                    }
                    skipped += next;
                    drop(next);
                } else if (!goodFrameAt(buf, 0, len)) {
                    if (skipped++ == 0) {
                        log("bad CRC or garbage: resync");
                    }
                    drop(1);
                } else {
                    if (skipped > 0) {
                        log("resync: skipped " + skipped + " byte(s)");
                        skipped = 0;
                    }
                    int id = u16(buf, 0);
                    int command = buf[2] & 0xFF;
                    byte[] payload = Arrays.copyOfRange(buf, 5, total - 2);
                    drop(total);
                    handle(id, command, payload);
                }
            }
        }

        private void handle(int id, int command, byte[] payload) throws IOException {
            String name = command < COMMANDS.length ? COMMANDS[command] : String.format("0x%02X", command);
            if (id != rioId && id != 0) {
                log(name + " for id " + id + ": not mine, silent");
            } else if (command < READ || command > NEIGHBORS) {
                log("unknown command " + name + " for id " + id + ": silent");
            } else {
                log(name + " (id " + id + ")");
                send(frame(command | 0x80, reply(command, payload)));
                if (command == REBOOT) {
                    log("reboot: tags kept, relay output open");
                    writeTag(TAG_RELAY, intBytes(0));
                } else if (command == START_LOADER) {
                    claimLoader(this);
                    enterWaitAck(now() + 100, false, now() + 100 + 60_000); // the first ENQ in 100 ms
                }
            }
        }

        // ------------------------------------------------------------ loader mode

        private void enterWaitAck(long firstEnq, boolean boot, long until) {
            mode = Mode.WAIT_ACK;
            bootLoader = boot;
            deadline = until;
            nextEnq = firstEnq;
            len = 0;
            if (!boot) {
                log("loader: waiting for ACK (60 s)");
            }
        }

        private void waitAck(long now, Connection owner) throws IOException {
            if (bootLoader && owner != null && owner != this) {
                mode = Mode.RUN; // another connection answered the power-up loader
                len = 0;
            } else if (now >= deadline) {
                mode = Mode.RUN;
                len = 0;
                if (!bootLoader) {
                    releaseLoader(this);
                    log("loader: no ACK within 60 s, run mode");
                }
            } else if (indexOf(ACK) >= 0 && claimLoader(this)) {
                drop(indexOf(ACK) + 1);
                send(new byte[]{'\r', '\n', 'R', 'I', 'O', '2', EOT});
                log("loader: ACK, receiving HEX records");
                mode = Mode.HEX;
                records = 0;
                dataSum = 0;
                lastByteAt = now;
                hexRecords(now);
            } else {
                len = 0;
                if (now >= nextEnq) {
                    send(new byte[]{'\r', '\n', ENQ});
                    nextEnq += 250;
                }
            }
        }

        /** Intel HEX records: ':' + 2*(5+count) hex digits each; anything before a ':' is skipped. */
        private void hexRecords(long now) throws IOException {
            while (true) {
                int start = 0;
                while (start < len && buf[start] != ':') {
                    start++;
                }
                drop(start);
                int count = len >= 3 ? hexByte(1) : 0;
                int total = count < 0 ? 1 : 1 + 2 * (5 + count);
                if (len < 3 || len < total) {
                    break;
                }
                int sum = 0;
                int data = 0;
                boolean good = count >= 0;
                for (int i = 0; good && i < 5 + count; i++) {
                    int b = hexByte(1 + 2 * i);
                    good = b >= 0;
                    sum += b;
                    data += i >= 4 && i < 4 + count ? b : 0;
                }
                int type = good ? hexByte(7) : -1;
                drop(total);
                if (!good || (sum & 0xFF) != 0) {
                    send(new byte[]{NAK});
                    log("loader: bad record, NAK");
                    continue;
                }
                dataSum += type == 0 ? data : 0;
                send(new byte[]{ACK});
                records++;
                if (type == 1) { // end of file
                    mode = Mode.FINISH;
                    deadline = now + 500;
                    len = 0;
                    return;
                }
            }
            if (now - lastByteAt > 60_000) { // the flasher went away
                log("loader: no records for 60 s, run mode");
                releaseLoader(this);
                mode = Mode.RUN;
                len = 0;
            }
        }

        private int hexByte(int i) {
            int hi = Character.digit(buf[i], 16);
            int lo = Character.digit(buf[i + 1], 16);
            return hi < 0 || lo < 0 ? -1 : hi << 4 | lo;
        }

        private int indexOf(byte b) {
            for (int i = 0; i < len; i++) {
                if (buf[i] == b) {
                    return i;
                }
            }
            return -1;
        }

        private void append(byte[] data, int n) {
            if (len + n > buf.length) {
                buf = Arrays.copyOf(buf, Math.max(buf.length * 2, len + n));
            }
            System.arraycopy(data, 0, buf, len, n);
            len += n;
        }

        private void drop(int n) {
            System.arraycopy(buf, n, buf, 0, len - n);
            len -= n;
        }

        private void send(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws Exception {
        RioUnitStandIn unit;
        try {
            unit = new RioUnitStandIn(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage() + "\n" + USAGE);
            System.exit(2);
            return;
        }
        unit.start();
        try {
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = console.readLine()) != null; ) {
                switch (line.trim()) {
                    case "power" -> unit.powerCycle();
                    case "quit" -> {
                        unit.stop();
                        return;
                    }
                    case "" -> { }
                    default -> System.out.println("console commands: power, quit");
                }
            }
        } catch (IOException e) {
            // no usable console
        }
        unit.stopped.await(); // stdin closed: keep running until stopped
    }
}
