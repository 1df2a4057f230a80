/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This machine, when it is a UNIX system and the host name is one of its own names or addresses.
 */
public class LocalUNIXProtocol extends BaseProtocol {

    private File currentDirectory = new File(System.getProperty("user.dir"));

    public LocalUNIXProtocol(String host) {
        hostname = host;
    }

    public void testConnection(String host) throws Exception {
        if (System.getProperty("os.name").startsWith("Windows")) {
            throw new ConnectException("LocalUNIXProtocol: this machine runs Windows");
        }
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && NetworkInterface.getByInetAddress(address) == null) {
            throw new ConnectException("LocalUNIXProtocol: " + host + " is not this machine");
        }
    }

    private File file(String path) {
        File f = new File(path);
        return f.isAbsolute() ? f : new File(currentDirectory, path);
    }

    public ProgramOutput run(String command, int timeout) throws Exception {
        Process process = new ProcessBuilder("/bin/sh", "-c", command).directory(currentDirectory).start();
        CompletableFuture<String> out = read(process.getInputStream());
        CompletableFuture<String> err = read(process.getErrorStream());
        if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
            process.destroyForcibly();
            return new ProgramOutput(out.getNow(""), err.getNow(""), -1, true);
        }
        return new ProgramOutput(out.get(), err.get(), process.exitValue(), false);
    }

    private static CompletableFuture<String> read(InputStream in) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return new String(in.readAllBytes());
            } catch (Exception e) {
                return "";
            }
        });
    }

    public void getFile(String remoteFile, String localDir) throws Exception {
        File source = file(remoteFile);
        File target = new File(localDir);
        if (target.isDirectory()) {
            target = new File(target, source.getName());
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public void putFile(String localFile, String remotePath) throws Exception {
        File source = new File(localFile);
        File target = file(remotePath);
        if (target.isDirectory()) {
            target = new File(target, source.getName());
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public void putZIPFile(String localZip, String remoteDir) throws Exception {
        File dir = file(remoteDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(localZip))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    throw new SecurityException(entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public void chmod(String path, String mode) throws Exception {
        int bits = Integer.parseInt(mode, 8);
        PosixFilePermission[] all = PosixFilePermission.values(); // OWNER_READ ... OTHERS_EXECUTE
        Set<PosixFilePermission> permissions = new LinkedHashSet<PosixFilePermission>();
        for (int i = 0; i < all.length; i++) {
            if ((bits & (1 << (all.length - 1 - i))) != 0) {
                permissions.add(all[i]);
            }
        }
        Files.setPosixFilePermissions(file(path).toPath(), permissions);
    }

    public void rm(String path, boolean recursive, boolean force) throws Exception {
        Path target = file(path).toPath();
        if (!Files.exists(target)) {
            if (force) return;
            throw new java.io.FileNotFoundException(path);
        }
        if (recursive) {
            try (Stream<Path> files = Files.walk(target)) {
                List<Path> all = new ArrayList<Path>();
                files.sorted(Comparator.reverseOrder()).forEach(all::add);
                for (Path p : all) {
                    Files.delete(p);
                }
            }
        } else {
            Files.delete(target);
        }
    }

    public boolean exists(String path) {
        return file(path).exists();
    }

    public String getTempDir() {
        return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
    }

    public void setCurrentDirectory(String dir) throws Exception {
        File f = file(dir);
        if (!f.isDirectory()) {
            throw new java.io.FileNotFoundException(dir);
        }
        currentDirectory = f;
    }

    public String getCurrentDirectory() {
        return currentDirectory.getAbsolutePath();
    }

    public OSInfo getOS() {
        return new OSInfo(System.getProperty("os.name"));
    }

    public ProcessorArchEnum getProcessorFamily() {
        return ProcessorArchEnum.of(System.getProperty("os.arch"));
    }

    /** Reads the listening sockets (state 0A) of /proc/net/tcp and tcp6. */
    public PortInfo[] getTCPPortInfo() throws Exception {
        Set<Integer> ports = new LinkedHashSet<Integer>();
        for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
            File f = new File(table);
            if (!f.exists()) continue;
            for (String line : Files.readAllLines(f.toPath())) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length > 3 && fields[3].equals("0A")) {
                    String local = fields[1];
                    ports.add(Integer.valueOf(Integer.parseInt(local.substring(local.lastIndexOf(':') + 1), 16)));
                }
            }
        }
        PortInfo[] result = new PortInfo[ports.size()];
        int i = 0;
        for (Integer port : ports) {
            result[i++] = new PortInfo(port.intValue());
        }
        return result;
    }

    public long getFreeSpace(String dir) {
        return file(dir).getUsableSpace() / 1024;
    }
}
