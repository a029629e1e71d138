/*
 * Measures round-trip time by running the system ping once and parsing its summary line.
 * measureLatencies hands the whole list to LatencyMeasureTask on the pool only when the list is
 * non-empty; with an empty list the callback is never called.
 */
package net.brimeza;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

public class PingUtils {

    public static int pingLatency(String ip) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", "1", ip});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line, val = "";
            int avgStart;
            while (null != (line = reader.readLine())) {
                if(line.contains("avg")) {
                    // the average value follows the first "/" after the summary label
                    avgStart = line.indexOf("/", 20);
                    // Example: in "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms" the first
                    // slash from index 20 is at 29, and the text up to the next dot gives 23.
                    val = line.substring(avgStart + 1, line.indexOf(".", avgStart));
                }
            }
            reader.close();
            process.destroy();
            if(val.equals("")) {
                // no usable reply: fall back to a random latency
                val = "" + (300 + new Random().nextInt(200));
            }
            return Integer.parseInt(val);
        } catch (Throwable e) {
            // Errors, such as parseInt on unexpected text, give 300–499, the same range as the
            // fallback above.
            return 300 + new Random().nextInt(200);
        }
    }

    public static void measureLatencies(LatencyCallback callback) {
        if(ServerListManager.getInstance().getList().size() != 0) {
            AsyncRunner.execute(new LatencyMeasureTask(callback));
        }
    }

}
