package com.daltevex.data.table;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Visitor that adds rows directly to model.rows and drives the model's progress monitor.
 */
public class NIODirectoryStructureTableModel$PrintFiles extends SimpleFileVisitor<Path> {
    final NIODirectoryStructureTableModel model;

    public NIODirectoryStructureTableModel$PrintFiles(NIODirectoryStructureTableModel model) {
        this.model = model;
    }

    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        // Symbolic links are skipped; only regular files become rows.
        if (!attrs.isSymbolicLink()) {
            if (attrs.isRegularFile()) {
                model.rows.add(model.toRow(file, attrs));
            }
        }
        attrs.size();
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
        if (model.progressMonitor != null) {
            // One progress step per finished directory. The note shows its name, or is empty for a
            // root, which has no file name.
            model.progressMonitor.setProgress(++model.progress);
            if (dir.getFileName() != null) {
                model.progressMonitor.setNote(dir.getFileName().toString());
            } else {
                model.progressMonitor.setNote("");
            }
            // Cancellation is only checked when a directory finishes, so the walk stops at the
            // next directory end.
            if (model.progressMonitor.isCanceled()) {
                return FileVisitResult.TERMINATE;
            }
        }
        return FileVisitResult.CONTINUE;
    }

    public FileVisitResult visitFileFailed(Path file, IOException e) {
        // Files that cannot be read are skipped and the walk goes on.
        return FileVisitResult.CONTINUE;
    }
}
