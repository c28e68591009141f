// Stand-in: stands in for the app's REST back end, which can't be had. A small in-memory server on
// 127.0.0.1 speaking the routes the app's Routes interface calls, seeded from stubs/server/seed.json.
// It checks sign-in against its users, answers batches from the records it holds (what changed since
// the date asked, paged), stores what the app creates, updates and deletes, keeps uploaded pictures and
// signatures, and changes a record's status on confirm/cancel/done/approve/reject.
// Run on its own: java -cp <classes:deps> stubserver.StubServer [port] [seed.json]
package stubserver

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.imageio.ImageIO

class StubServer(seed: File, port: Int = 0) {

    private val mapper = ObjectMapper()
    private val modules = linkedMapOf<String, MutableMap<Int, ObjectNode>>()
    private val inactives = mutableMapOf<String, MutableList<ObjectNode>>()
    private val users = mutableListOf<ObjectNode>()
    private val files = mutableMapOf<Int, Pair<String, ByteArray>>()
    private var version: JsonNode = mapper.createObjectNode()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The port listened on (the one chosen when 0 was given). */
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        val now = format(Date())
        mapper.readTree(seed).fields().forEach { (name, value) ->
            when (name) {
                "users" -> value.forEach { users.add(it as ObjectNode) }
                "version" -> version = value
                else -> modules[name] = linkedMapOf<Int, ObjectNode>().apply {
                    value.forEach {
                        val record = it as ObjectNode
                        if (!record.hasNonNull("updated_at")) record.put("updated_at", now)
                        put(key(name, record), record)
                    }
                }
            }
        }
        server.createContext("/") { exchange ->
            try {
                synchronized(this) { handle(exchange) }
            } catch (e: Exception) {
                reply(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            }
        }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/').split('/').filter { it.isNotEmpty() }.map { decode(it) }
        val query = parseForm(exchange.requestURI.rawQuery)
        val method = exchange.requestMethod
        if (method == "POST" && path == listOf("login")) return login(exchange)
        if (method == "GET" && path == listOf("version")) return json(exchange, 200, version)
        val auth = exchange.requestHeaders.getFirst("Authorization")
        if (auth.isNullOrEmpty() || users.none { it.path("credentials").asText() == auth }) {
            return text(exchange, 401, "Unauthorized")
        }
        val name = path.firstOrNull() ?: return text(exchange, 404, "Not found")
        val records = modules[name] ?: return text(exchange, 404, "Unknown module $name")
        val id = path.getOrNull(1)
        when {
            path.size == 1 && method == "GET" -> json(exchange, 200, batch(name, query))
            path.size == 1 && method == "POST" -> json(exchange, 201, create(name, body(exchange)))
            name == "pictures" && path.size == 3 && path[2] == "file" && method == "GET" -> {
                val file = files[id!!.toInt()] ?: return text(exchange, 404, "No file")
                reply(exchange, 200, file.first, file.second)
            }
            name == "pictures" && path.size == 3 && path[2] == "comment" && method == "PUT" -> {
                val picture = records.values.firstOrNull { it.path("uuid").asText() == id }
                    ?: return text(exchange, 404, "Picture $id not found")
                picture.put("comment", parseForm(String(exchange.requestBody.readBytes()))["comment"])
                picture.put("updated_at", format(Date()))
                json(exchange, 200, picture)
            }
            else -> {
                val record = records[id?.toIntOrNull()] ?: return text(exchange, 404, "$name $id not found")
                when {
                    path.size == 2 && method == "GET" -> json(exchange, 200, record)
                    path.size == 2 && method == "PUT" -> {
                        record.setAll<JsonNode>(clean(body(exchange)).put("id", record.path("id").asInt()))
                        accumulate(name)
                        json(exchange, 200, record.put("updated_at", format(Date())))
                    }
                    path.size == 2 && method == "DELETE" -> {
                        records.remove(id!!.toInt())
                        inactives.getOrPut(name) { mutableListOf() }
                            .add(mapper.createObjectNode().put("id", id.toInt()).put("updated_at", format(Date())))
                        json(exchange, 200, record)
                    }
                    path.size == 3 && method == "POST" && path[2] in PICTURE_KINDS -> upload(exchange, name, record, path[2], query)
                    path.size == 3 && method == "POST" && STATUS_ACTIONS.containsKey("$name/${path[2]}") -> {
                        val (field, table, i18nId) = STATUS_ACTIONS.getValue("$name/${path[2]}")
                        val status = modules[table]?.values?.firstOrNull { it.path("i18n_id").asText() == i18nId }
                            ?: return text(exchange, 422, "No $i18nId status in $table")
                        record.put(field, status.path("id").asInt()).put("updated_at", format(Date()))
                        json(exchange, 200, record)
                    }
                    else -> text(exchange, 404, "No route $method ${path.joinToString("/")}")
                }
            }
        }
    }

    private fun login(exchange: HttpExchange) {
        val form = parseForm(String(exchange.requestBody.readBytes()))
        val user = users.firstOrNull { it.path("email").asText().equals(form["email"], ignoreCase = true) }
        if (user == null || user.path("password").asText() != form["password"]) {
            return text(exchange, 401, "Invalid email or password.")
        }
        json(exchange, 200, user.deepCopy().apply { remove("password") })
    }

    /** Records changed since updated_since (and inactives), filtered by the other params, paged. */
    private fun batch(name: String, query: Map<String, String>): JsonNode {
        val since = query["updated_since"]?.let { parse(it) }
        val filters = query.filterKeys { it !in RESERVED_PARAMS }
        val matching = modules.getValue(name).values
            .filter { since == null || !parse(it.path("updated_at").asText()).before(since) }
            .filter { record -> filters.all { (key, value) -> !record.has(key) || record.path(key).asText() == value } }
            .sortedWith(compareBy({ parse(it.path("updated_at").asText()) }, { it.path("id").asInt() }))
        val skip = query["skip"]?.toInt() ?: 0
        val pageSize = query["page_size"]?.toInt() ?: matching.size
        val result = mapper.createObjectNode().put("name", name).put("total", matching.size)
        result.putArray("data").addAll(matching.drop(skip).take(pageSize))
        result.putArray("inactives").addAll(inactives[name].orEmpty()
            .filter { since == null || !parse(it.path("updated_at").asText()).before(since) })
        return result
    }

    private fun create(name: String, record: ObjectNode): ObjectNode {
        val records = modules.getValue(name)
        val ids = records.values.map { it.path("id").asInt() } + inactives[name].orEmpty().map { it.path("id").asInt() }
        val now = format(Date())
        clean(record).put("id", (ids.maxOrNull() ?: 0) + 1).put("created_at", now).put("updated_at", now)
        records[key(name, record)] = record
        accumulate(name)
        return record
    }

    /** A history's accumulated values are the sums of its parent's daily values up to its date, as the back end computes them. */
    private fun accumulate(name: String) {
        if (!name.endsWith("_histories")) return
        modules.getValue(name).values.groupBy { it.path(name.removeSuffix("_histories") + "_id").asInt() }.values.forEach { histories ->
            val totals = mutableMapOf<String, Double>()
            histories.sortedWith(compareBy({ it.path("date").asText() }, { it.path("id").asInt() })).forEach { history ->
                listOf("quantity", "progress", "hours").forEach {
                    history.put("accumulated_$it", totals.merge(it, history.path("daily_$it").asDouble(), Double::plus))
                }
            }
        }
    }

    private fun upload(exchange: HttpExchange, type: String, parent: ObjectNode, kind: String, query: Map<String, String>) {
        val uuid = query["uuid"]
        val pictures = modules.getOrPut("pictures") { linkedMapOf() }
        if (uuid != null && pictures.values.any { it.path("uuid").asText() == uuid }) {
            return text(exchange, 422, "Uuid is already in use")
        }
        val parts = multipart(exchange)
        val file = parts["file"] ?: return text(exchange, 422, "No file part")
        val image = try { ImageIO.read(ByteArrayInputStream(file.bytes)) } catch (e: Exception) { null }
        val picture = create("pictures", mapper.createObjectNode()
            .put("uuid", uuid)
            .put("imageable_id", parent.path("id").asInt())
            .put("imageable_type", IMAGEABLE_TYPES[type] ?: type)
            .put("photo_file_name", file.fileName)
            .put("photo_file_size", file.bytes.size)
            .put("photo_content_type", file.contentType)
            .put("width", image?.width ?: 0)
            .put("height", image?.height ?: 0)
            .put("comment", parts["comment"]?.let { String(it.bytes) })
            .put("type_value", if (kind == "signatures") "signature" else "default")
            .put("eavColumnId", query["eav_column_id"]?.toIntOrNull())
            .put("subproject_id", query["subproject_id"]?.toIntOrNull()))
        picture.put("file_path", "/pictures/${picture.path("id").asInt()}/file")
            .put("photo_updated_at", picture.path("updated_at").asText())
        files[picture.path("id").asInt()] = Pair(file.contentType, file.bytes)
        json(exchange, 201, picture)
    }

    private class Part(val fileName: String?, val contentType: String, val bytes: ByteArray)

    private fun multipart(exchange: HttpExchange): Map<String, Part> {
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: return emptyMap()
        val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray(Charsets.ISO_8859_1)
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val delimiter = String(boundary, Charsets.ISO_8859_1)
        val parts = mutableMapOf<String, Part>()
        text.split(delimiter).drop(1).filter { !it.startsWith("--") }.forEach { chunk ->
            val headers = chunk.substringBefore("\r\n\r\n")
            val content = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@forEach
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val type = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            parts[name] = Part(fileName, type ?: "application/octet-stream", content.toByteArray(Charsets.ISO_8859_1))
        }
        return parts
    }

    /** Drops the app's local bookkeeping flags: the server's copy is clean. */
    private fun clean(record: ObjectNode): ObjectNode {
        record.fieldNames().asSequence().toList()
            .filter { it == "_id" || it.replace("_", "").lowercase() in LOCAL_FLAGS }
            .forEach { record.remove(it) }
        return record
    }

    private fun key(name: String, record: JsonNode) = record.path(if (name == "lookup_fields") "eav_column_id" else "id").asInt()

    private fun body(exchange: HttpExchange) = mapper.readTree(exchange.requestBody) as ObjectNode

    private fun json(exchange: HttpExchange, status: Int, node: JsonNode) =
        reply(exchange, status, "application/json; charset=utf-8", mapper.writeValueAsBytes(node))

    private fun text(exchange: HttpExchange, status: Int, message: String) =
        reply(exchange, status, "text/plain; charset=utf-8", message.toByteArray())

    private fun reply(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    private fun format(date: Date) = dateFormat().format(date)

    private fun parse(text: String): Date = if (text.isEmpty()) Date(0) else dateFormat().parse(text)

    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }

    companion object {
        private val RESERVED_PARAMS = setOf("page_size", "skip", "updated_since", "project_id")
        private val PICTURE_KINDS = setOf("pictures", "signatures")
        private val LOCAL_FLAGS = setOf("dirty", "new", "discard", "draft", "pendingdestroy", "syncerror",
            "pendingconfirm", "pendingcancel", "pendingcomplete", "pendingapprove", "pendingreject")
        private val IMAGEABLE_TYPES = mapOf("requests" to "Request", "scopes" to "Scope", "progresses" to "Progress",
            "progress_services" to "ProgressService", "estimate_services" to "EstimateService",
            "inspections" to "Inspect", "datasheets" to "Datasheet")
        private val STATUS_ACTIONS = mapOf(
            "requests/confirm" to Triple("request_status_id", "request_statuses", "confirmed"),
            "progresses/cancel" to Triple("progress_status_id", "progress_statuses", "canceled"),
            "progress_services/cancel" to Triple("progress_service_status_id", "progress_service_statuses", "canceled"),
            "progress_services/done" to Triple("progress_service_status_id", "progress_service_statuses", "done"),
            "inspections/approve" to Triple("inspect_status_id", "inspect_statuses", "approved"),
            "inspections/reject" to Triple("inspect_status_id", "inspect_statuses", "rejected"))

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(File(args.getOrElse(1) { "stubs/server/seed.json" }), args.getOrNull(0)?.toInt() ?: 8080).start()
            println("Stub back end listening on ${server.url}")
        }
    }
}
