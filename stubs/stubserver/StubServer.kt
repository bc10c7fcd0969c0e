// Stands in for the feedback and agreement server (its host can't be had): a small HTTP server on 127.0.0.1
// that checks and stores feedback (POST api/feedback) and answers the agreement list (GET api/agreements)
// from agreements.json. Always HTTP 200; the body's code tells success (200) from a rejected request (400).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class StubServer private constructor(private val server: HttpServer) {
    val port get() = server.address.port
    val feedbacks = CopyOnWriteArrayList<JsonObject>()

    init {
        server.createContext("/api/feedback") { ex -> ex.json(feedback(ex)) }
        server.createContext("/api/agreements") { ex ->
            val list = javaClass.classLoader.getResourceAsStream("agreements.json")!!.reader().use { JsonParser.parseReader(it) }
            ex.json(result(200, "success").apply { add("data", list as JsonArray) })
        }
        server.createContext("/agreements/") { ex -> ex.send("text/html", "<html><body><h3>${ex.requestURI.path}</h3></body></html>") }
    }

    private fun feedback(ex: HttpExchange): JsonObject {
        if (ex.requestMethod != "POST") return result(405, "POST only")
        val body = runCatching { JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject }.getOrNull()
            ?: return result(400, "invalid json")
        for (key in listOf("content", "contactInformation")) {
            if (body.get(key)?.takeIf { it.isJsonPrimitive }?.asString.isNullOrBlank()) return result(400, "$key is required")
        }
        if (body.get("feedbackType")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber } == null) {
            return result(400, "feedbackType is required")
        }
        feedbacks += body
        return result(200, "success").apply { addProperty("data", "反馈成功") }
    }

    private fun result(code: Int, message: String) = JsonObject().apply { addProperty("code", code); addProperty("message", message) }

    private fun HttpExchange.json(body: JsonObject) = send("application/json", body.toString())

    private fun HttpExchange.send(type: String, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "$type; charset=utf-8")
        sendResponseHeaders(200, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        fun start(port: Int) = StubServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)).also { it.server.start() }
    }
}

fun main(args: Array<String>) {
    val server = StubServer.start(args.firstOrNull()?.toInt() ?: 8765)
    println("stub server on http://127.0.0.1:${server.port}/")
}
