#!/usr/bin/env bash
# The run command: builds, then starts the stand-in app store server and the app from its manifest
# under Robolectric (com.solmevia.startup.AppRun), taking a person's commands on standard input.
# The app's and Robolectric's log goes to target/run.log.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/run-classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/run-classpath.txt)" com.solmevia.startup.AppRun 2>target/run.log
