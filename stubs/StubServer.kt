/*
 * Stand-in for the maker's servers, which the program reaches through bbloader.properties: the
 * update server (GET /update answers the newest version and its download pages) and the default
 * library server (GET /library.zip answers the default content, a zipped project folder).
 * It runs on this machine only, for the tests and for trying the program by hand.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StubServer(private val port: Int, var version: String, var projectDir: File?) {
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/update") { ex ->
            val page = "http://localhost:$port/download"
            reply(ex, "application/json",
                """{"version":"$version","windows_url":"$page/windows","mac_url":"$page/mac"}"""
                    .toByteArray())
        }
        server.createContext("/library.zip") { ex ->
            val dir = projectDir
            if (dir == null || !dir.isDirectory) {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            } else {
                ex.responseHeaders.add("Content-Type", "application/zip")
                ex.sendResponseHeaders(200, 0)
                // The project folder's contents go inside one folder named like it.
                ZipOutputStream(ex.responseBody).use { zip ->
                    dir.walkTopDown().filter { it.isFile }.forEach { f ->
                        zip.putNextEntry(ZipEntry("${dir.name}/${f.relativeTo(dir).invariantSeparatorsPath}"))
                        f.inputStream().use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
            }
        }
    }

    private fun reply(ex: HttpExchange, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)
}

/**
 * Arguments: port, version to report, project folder to serve as the default library.
 */
fun main(args: Array<String>) {
    val port = args.getOrElse(0) { "8765" }.toInt()
    StubServer(port, args.getOrElse(1) { "1.0.0" }, args.getOrNull(2)?.let { File(it) }).start()
    println("Stand-in server on http://localhost:$port (/update, /library.zip)")
}
