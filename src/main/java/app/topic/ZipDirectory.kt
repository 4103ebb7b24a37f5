/*
 * Walks srcDir with walkTopDown and copies each file into its own entry; directories get no entry,
 * so empty ones are left out.
 */
package app.topic

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes every file under srcDir into the zip at zipPath, with paths relative to srcDir. The zip
 * itself is skipped when it lies inside srcDir, and an existing zip is replaced.
 */
fun zipDirectory(srcDir: String, zipPath: String) {
    val root = File(srcDir)
    val zipFile = File(zipPath)
    zipFile.parentFile?.mkdirs()
    if (zipFile.exists()) zipFile.delete()
    ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
        root.walkTopDown().filter { it.isFile && it.absolutePath != zipFile.absolutePath }.forEach { file ->
            zip.putNextEntry(ZipEntry(file.relativeTo(root).path))
            FileInputStream(file).use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
