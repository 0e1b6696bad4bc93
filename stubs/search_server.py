"""Stand-in for the search service: /ara?q=WORDS gives katalog.tsv's rows whose title holds WORDS."""
import http.server, os, sys, urllib.parse

os.chdir(sys.path[0])


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlparse(self.path)
        if url.path != '/ara':
            return super().do_GET()
        words = urllib.parse.parse_qs(url.query).get('q', [''])[0].lower()
        self.send_response(200)
        self.end_headers()
        for row in open('katalog.tsv', encoding='utf-8'):
            title, image, rest = row.split('\t', 2)
            if words in title.lower():
                self.wfile.write(f'{title}\thttp://{self.headers["Host"]}/{image}\t{rest}'.encode())


server = http.server.HTTPServer(('127.0.0.1', 8080), Handler)
print('http://localhost:8080/', flush=True)
server.serve_forever()
