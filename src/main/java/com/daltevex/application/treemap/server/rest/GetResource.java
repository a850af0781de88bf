/*
 * Serves one dataset file from the configured datasets location as a raw stream for GET requests.
 * The path segment is looked up as a direct child of that folder, and the opened stream is handed
 * to the response for the container to write out. A missing file, or any file-system or I/O
 * failure while opening it, is answered with 404.
 */
package com.daltevex.application.treemap.server.rest;

import com.daltevex.application.treemap.server.vaadin.TreeMapUI;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.VFS;

@Path("/get/{file}")
public class GetResource {

  @GET
  @Produces("application/x-treemap")
  public Response getTreeMapAsResponse(@PathParam("file") String file) {
    BufferedInputStream inputStream = null;
    try {
      FileSystemManager manager = VFS.getManager();
      FileObject destinationFolder = manager.resolveFile(TreeMapUI.getDatasetsLocation());

      // getChild yields null when no child of that name exists, which becomes a 404 here rather
      // than a null-pointer failure on the next line.
      FileObject datasetFile = destinationFolder.getChild(file);
      if (datasetFile == null) {
        throw new WebApplicationException(404);
      }

      inputStream = new BufferedInputStream(datasetFile.getURL().openStream());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw new WebApplicationException(404);
    } catch (FileSystemException e) {
      e.printStackTrace();
      throw new WebApplicationException(404);
    } catch (IOException e) {
      e.printStackTrace();
      throw new WebApplicationException(404);
    }
    return Response.ok(inputStream).build();
  }
}
