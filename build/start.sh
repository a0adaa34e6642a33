#!/usr/bin/env bash
# The start (README): builds, then runs the app under Robolectric (stubs/host HostRun) against the backend stand-in,
# following the commands of the file named, or of standard input when none is named.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
    --add-opens java.base/java.io=ALL-UNNAMED \
    -Dhost.script="${1:-}" -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    org.junit.runner.JUnitCore com.android.jsbcmasterapp.host.HostRun
