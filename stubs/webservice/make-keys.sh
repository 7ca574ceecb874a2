#!/bin/sh
# Makes the stand-in web service's self-signed certificate (server.p12, used by
# WebServiceStandIn) and the truststore that lets the app's runs trust it (truststore.jks, given
# as -Djavax.net.ssl.trustStore=stubs/webservice/truststore.jks). Run from the project root:
#   sh stubs/webservice/make-keys.sh
set -e
dir=stubs/webservice
rm -f $dir/server.p12 $dir/truststore.jks $dir/server.cer
keytool -genkeypair -alias webservice -keyalg RSA -keysize 2048 -validity 36500 \
  -dname CN=services.example \
  -ext SAN=ip:127.0.0.1,dns:services.example,dns:membership.example,dns:push.example,dns:telemetry-collector.example,dns:services.feedbackhost.example,dns:localhost \
  -storetype PKCS12 -keystore $dir/server.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias webservice -keystore $dir/server.p12 -storepass changeit -rfc -file $dir/server.cer
keytool -importcert -noprompt -alias webservice -file $dir/server.cer \
  -storetype JKS -keystore $dir/truststore.jks -storepass changeit
rm -f $dir/server.cer
