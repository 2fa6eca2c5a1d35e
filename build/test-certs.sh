#!/usr/bin/env bash
# Self-signed certificate for the tests' HTTPS stand-in server (SAN: every host the app calls):
#   server.p12      key + certificate, for com.sun.net.httpserver.HttpsServer
#   truststore.p12  the certificate alone, for -Djavax.net.ssl.trustStore if a client needs it
# Usage: test-certs.sh <out-dir> <java.home>
set -euo pipefail
out=$1
keytool=$2/bin/keytool
[ -x "$keytool" ] || keytool=keytool
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=app.example" -ext "SAN=dns:app.example,dns:api.example,dns:app.cutswatch.example,dns:app.maker.example,dns:app.platform.example,dns:app.server.example" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias standin -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias standin -file "$out/server.crt" \
  -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit
