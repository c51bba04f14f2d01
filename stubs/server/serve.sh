#!/usr/bin/env bash
# Stands in for the maker's servers: the promo server http://apps.example/photobaby/ (promo.json and
# its icons) and the consent server https://consent.example/docscheck.php (the consent documents'
# timestamp). Serves stubs/server/apps.example over HTTP on 127.0.0.1:80 and
# stubs/server/consent.example over HTTPS on 127.0.0.1:443 (ports below 1024: run as root).
# The TLS key, certificate and a Java truststore are made at each start in $STUB_TLS_DIR
# (default /tmp/photobaby-stub-tls); nothing secret is committed.
# JVM: -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=$STUB_TLS_DIR/truststore.jks
#      -Djavax.net.ssl.trustStorePassword=changeit
set -eu
here=$(cd "$(dirname "$0")" && pwd)
tls=${STUB_TLS_DIR:-/tmp/photobaby-stub-tls}
mkdir -p "$tls"
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=consent.example \
    -addext subjectAltName=DNS:consent.example \
    -keyout "$tls/key.pem" -out "$tls/cert.pem" 2>/dev/null
rm -f "$tls/truststore.jks"
keytool -importcert -noprompt -alias consent.example -file "$tls/cert.pem" \
    -keystore "$tls/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
echo "truststore: $tls/truststore.jks (password changeit)"

exec python3 - "$here" "$tls" <<'PY'
import functools, http.server, ssl, sys, threading
root, tls = sys.argv[1], sys.argv[2]

class Handler(http.server.SimpleHTTPRequestHandler):
    extensions_map = {**http.server.SimpleHTTPRequestHandler.extensions_map,
                      '.php': 'text/plain', '.json': 'application/json'}

def server(port, folder):
    return http.server.ThreadingHTTPServer(('127.0.0.1', port),
        functools.partial(Handler, directory=f'{root}/{folder}'))

plain = server(80, 'apps.example')
secure = server(443, 'consent.example')
ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
ctx.load_cert_chain(f'{tls}/cert.pem', f'{tls}/key.pem')
secure.socket = ctx.wrap_socket(secure.socket, server_side=True)
threading.Thread(target=plain.serve_forever, daemon=True).start()
print('serving http://apps.example/photobaby/ and https://consent.example/docscheck.php on 127.0.0.1', flush=True)
secure.serve_forever()
PY
