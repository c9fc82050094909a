/*
 * Collects fully qualified class names under a package prefix from two sources into one set: the
 * dex entries of the app's base and split APKs, then the class loader's resources for the package
 * directory, read either as a directory tree or as jar entries. Both sources are tried on every
 * call, so a name found in both appears once. Subpackage and nested classes such as Outer$Inner
 * are included.
 */
package com.brivitro.android.spring.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 按包名查找类：设备上读取 APK 的 dex，JVM 上（如 Robolectric）读取类路径中的目录和 jar。
 * 结果包含子包中的类。
 */
public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // The trailing dot keeps a sibling package such as com.x.springfoo from matching
        // com.x.spring.
        String prefix = packageName + ".";
        for (String path : sourcePaths(context)) {
            try {
                // Any failure opening a path, as on a plain JVM, is swallowed so the class-path
                // scan below still runs.
                DexFile dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    if (className.startsWith(prefix)) {
                        classNames.add(className);
                    }
                }
                dexFile.close();
            } catch (Throwable e) {
                // 不是 dex（JVM 上运行），改从类路径查找
            }
        }
        String dir = packageName.replace('.', '/');
        ClassLoader loader = ClassUtils.class.getClassLoader();
        // getResources can return several URLs when the package exists in more than one directory
        // or jar; each one is scanned.
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // URL paths are percent-encoded, e.g. a space arrives as %20, and must be decoded
                // before File can find the directory.
                scanDirectory(new File(URLDecoder.decode(url.getFile(), "UTF-8")), prefix, classNames);
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Entry names use slashes: com/x/spring/A.class drops its 6-character .class
                    // suffix and becomes com.x.spring.A.
                    if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }

    /**
     * Returns the base APK path plus any split APK paths, or an empty list when the application
     * info or its source dir is missing.
     */
    private static List<String> sourcePaths(Context context) {
        List<String> paths = new ArrayList<>();
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && info.sourceDir != null) {
            paths.add(info.sourceDir);
            if (info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    paths.add(split);
                }
            }
        }
        return paths;
    }

    /**
     * Recurses depth-first, extending the prefix with each directory name; a null listing, for a
     * non-directory or unreadable one, just ends that branch.
     */
    private static void scanDirectory(File dir, String prefix, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scanDirectory(file, prefix + name + ".", classNames);
            } else if (name.endsWith(".class")) {
                // With prefix com.x.spring.utils., the file ClassUtils.class becomes
                // com.x.spring.utils.ClassUtils.
                classNames.add(prefix + name.substring(0, name.length() - 6));
            }
        }
    }
}
