package com.galviren.yqm.start;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a main class (the start, {@link AppStart}) in a JVM of its own, on this class path and with
 * this process's standard input, output and error, and ends with it. {@code mvn exec:java} runs it
 * in Maven's JVM, which reads nothing from standard input, so the start reads its lines straight
 * from it and ends when piped input ends ({@code exec:exec} pumps standard input to its child and
 * never passes its end on). The arguments: the JVM's options (each starting with '-'), the main
 * class, then the main class's arguments.
 */
public final class StartJvm {

    public static void main(String[] args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        int i = 0;
        while (i < args.length && args[i].startsWith("-")) {
            if ("-classpath".equals(args[i])) {
                // exec:exec's class path (the pom's arguments serve both goals): this JVM's is used
                i += 2;
                continue;
            }
            command.add(args[i++]);
        }
        command.add("-classpath");
        command.add(classPath());
        for (; i < args.length; i++) {
            command.add(args[i]);
        }
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) {
            System.exit(code);
        }
    }

    /** The class path exec:java loaded this class from (the project's, test scope). */
    private static String classPath() throws URISyntaxException {
        StringBuilder path = new StringBuilder();
        for (URL url : ((URLClassLoader) StartJvm.class.getClassLoader()).getURLs()) {
            if (path.length() > 0) {
                path.append(File.pathSeparatorChar);
            }
            path.append(new File(url.toURI()).getPath());
        }
        return path.toString();
    }
}
